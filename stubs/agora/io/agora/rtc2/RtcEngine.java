/*
 * Stand-in for the Agora RTC SDK's RtcEngine (io.agora.rtc:full-sdk), whose native libraries can't
 * load on the JVM host: only the members the app calls, shaped as in the SDK. It keeps what it is
 * told and streams nothing.
 */
package io.agora.rtc2;

import android.content.Context;

public class RtcEngine {
  public String appId;
  public IRtcEngineEventHandler handler;
  public ScreenCaptureParameters screenCaptureParameters;
  public String channelId;
  public ChannelMediaOptions options;

  public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
      throws Exception {
    RtcEngine engine = new RtcEngine();
    engine.appId = appId;
    engine.handler = handler;
    return engine;
  }

  public int startScreenCapture(ScreenCaptureParameters parameters) {
    screenCaptureParameters = parameters;
    return 0;
  }

  public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
    this.channelId = channelId;
    this.options = options;
    return 0;
  }
}
