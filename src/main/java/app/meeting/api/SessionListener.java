package app.meeting.api;

import us.zoom.androidlib.util.IListener;

/**
 * Listeners for session events. 会议消息,开始和结束的结果回调
 */
public interface SessionListener extends IListener {

	/**
	 * SdkManager calls this for session event 1 and onSessionStarted for event 0, passing the
	 * event's reason.
	 */
	public void onSessionStopped(long reason);

	public void onSessionStarted(long reason);
}
