/* Stand-in for the Agora RTC SDK's channel media options: see RtcEngine.java. */
package io.agora.rtc2;

public class ChannelMediaOptions {
  public Boolean publishScreenCaptureVideo;
}
