#!/usr/bin/env bash
# Starts the portal stand-in (server.js) in the background once, after making its self-signed
# certificate and the app's trust store when missing and installing its npm packages.
# Stop it by its pid: kill "$(cat stubs/portal/server.pid)"
set -euo pipefail
cd "$(dirname "$0")"
if [[ ! -f truststore.p12 ]]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=device-portal.example -keyout key.pem -out cert.pem \
    -addext subjectAltName=DNS:device-portal.example,DNS:api.pushy.me,DNS:localhost 2>/dev/null
  keytool -importcert -noprompt -file cert.pem -keystore truststore.p12 -storetype PKCS12 -storepass changeit >/dev/null
fi
[[ -d node_modules ]] || npm ci --silent
if ! { [[ -f server.pid ]] && kill -0 "$(cat server.pid)" 2>/dev/null; }; then
  node server.js > server.log 2>&1 &
  echo $! > server.pid
fi
for _ in $(seq 50); do
  (echo > /dev/tcp/127.0.0.1/443) 2>/dev/null && exit 0
  sleep 0.2
done
echo "The portal stand-in did not start; see stubs/portal/server.log" >&2
exit 1
