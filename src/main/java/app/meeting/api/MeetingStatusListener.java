package app.meeting.api;

import us.zoom.androidlib.util.IListener;

/**
 * A listener that is used to receive events from the meeting, such as
 * meeting changes. 监听会议消息改变
 *
 */
public interface MeetingStatusListener extends IListener {

	/**
	 * MeetingServiceImpl passes 0 for both codes in every notification.
	 */
	public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
