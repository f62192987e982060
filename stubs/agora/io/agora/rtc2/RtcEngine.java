/*
 * Stand-in for the Agora RTC SDK's RtcEngine (io.agora.rtc:full-sdk), whose native libraries can't
 * load on the JVM host: only the members the app calls, shaped as in the SDK. It keeps what it is
 * told and streams nothing.
 */
package io.agora.rtc2;

import android.content.Context;

public class RtcEngine {
  public final String appId;
  public final IRtcEngineEventHandler handler;
  public ScreenCaptureParameters screenCaptureParameters;
  public String channelId;
  public ChannelMediaOptions options;

  private RtcEngine(String appId, IRtcEngineEventHandler handler) {
    this.appId = appId;
    this.handler = handler;
  }

  public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
      throws Exception {
    return new RtcEngine(appId, handler);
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
