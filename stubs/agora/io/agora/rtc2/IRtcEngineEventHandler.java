/* Stand-in for the Agora RTC SDK's event handler: see RtcEngine.java. */
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
}
