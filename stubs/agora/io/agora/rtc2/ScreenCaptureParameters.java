/* Stand-in for the Agora RTC SDK's screen capture parameters: see RtcEngine.java. */
package io.agora.rtc2;

public class ScreenCaptureParameters {
  public boolean captureVideo;
}
