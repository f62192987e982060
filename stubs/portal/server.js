// Stand-in for the device portal, which can't be had here: it registers devices, keeps their app
// lists and marks a device online while its Socket.IO link is connected. It also stands in for the
// push service's register endpoints that Pushy.register calls (no pushes are sent).
// HTTPS on 127.0.0.1:443; start.sh makes its certificate.
const fs = require('fs');
const https = require('https');
const crypto = require('crypto');
const { Server } = require('socket.io');

const devices = [];
const online = new Map();
const pushAuth = new Map();

const code = bytes => crypto.randomBytes(bytes).toString('hex');

function register({ name, fcmToken, serialNumber }) {
  if (!name || !fcmToken || !serialNumber) return { message: 'name, fcmToken and serialNumber are required' };
  if (devices.some(device => device.serialNumber === serialNumber)) {
    return { message: `Serial number ${serialNumber} is already registered` };
  }
  let uniqueId;
  do uniqueId = code(3).toUpperCase(); while (devices.some(device => device.uniqueId === uniqueId));
  const device = { id: String(devices.length + 1), uniqueId, name, fcmToken, serialNumber, apps: [] };
  devices.push(device);
  return { id: device.id, uniqueId, name, fcmToken, serialNumber };
}

function route(method, path, body) {
  let match;
  if (method === 'POST' && path === '/register') {
    const token = code(10), auth = code(32);
    pushAuth.set(token, auth);
    return { token, auth };
  }
  if (method === 'POST' && path === '/devices/auth') {
    return pushAuth.get(body.token) === body.auth ? { success: true } : { error: 'Unknown device' };
  }
  if (method === 'POST' && path === '/api/devices') return register(body);
  if (method === 'GET' && path === '/api/devices') {
    return devices.map(device => ({ ...device, online: (online.get(device.uniqueId) || 0) > 0 }));
  }
  if (method === 'POST' && (match = path.match(/^\/api\/devices\/([^/]*)\/apps$/))) {
    const device = devices.find(known => known.id === match[1]);
    if (!device) return { message: `No device ${match[1]}` };
    device.apps = body.apps;
    return { id: device.id, apps: device.apps };
  }
  return null;
}

const server = https.createServer({ key: fs.readFileSync(`${__dirname}/key.pem`), cert: fs.readFileSync(`${__dirname}/cert.pem`) },
  (req, res) => {
    let text = '';
    req.on('data', chunk => (text += chunk));
    req.on('end', () => {
      const answer = route(req.method, req.url.split('?')[0], text ? JSON.parse(text) : {});
      res.writeHead(answer ? 200 : 404, { 'Content-Type': 'application/json' });
      res.end(JSON.stringify(answer || { message: 'Not found' }));
    });
  });

new Server(server).on('connection', socket => {
  const uniqueId = socket.handshake.query.uniqueId;
  online.set(uniqueId, (online.get(uniqueId) || 0) + 1);
  socket.on('disconnect', () => online.set(uniqueId, online.get(uniqueId) - 1));
});

server.listen(443, '127.0.0.1');
