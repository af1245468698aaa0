package app.meeting.api;

/**
 * MeetingServiceImpl starts at IDLE, reports IN_MEETING or IN_WAITING_ROOM, and IDLE again when the
 * meeting ends. joinMeeting refuses to run unless the status is IDLE.
 */
public enum MeetingStatus {

	/**
	 * There is no meeting in progress. 没有会议
	 */
	MEETING_STATUS_IDLE,
	
	/**
	 * The process of connecting to Zoom's meeting servers. 连接过程中
	 */
	MEETING_STATUS_CONNECTING,
	
	/**
	 * Waiting for the host to join the meeting. 等待着主持加入会议
	 */
	MEETING_STATUS_WAITINGFORHOST,
	
	/**
	 * Users have successfully joined a meeting. 用户成功加入会议
	 */
	MEETING_STATUS_INMEETING,
	
	/**
	 *  Disconnecting from Zoom meeting servers, usually when users are leaving
	 * a meeting or ending a meeting. 断开了之前的会议，用户通常离开或者结束了会议
	 */
	MEETING_STATUS_DISCONNECTING,
	
	/**
	 * Reconnecting to Zoom meeting servers. 重新的连接着会议
	 */
	MEETING_STATUS_RECONNECTING,
	
	/**
	 * There is a failure associated with the meeting service,
	 * such as the failure to join/start a meeting. 连接过程中出现的失败,例如加入失败等
	 */
	MEETING_STATUS_FAILED,
	
	/**
	 * Users are placed into a waiting room before entering the meeting.
	 * 用户在进入会议之前处于等待室
	 */
	MEETING_STATUS_IN_WAITING_ROOM,
	
	/**
	 * User is promoted to panelist.
	 */
	MEETING_STATUS_WEBINAR_PROMOTE,
	
	/**
	 * User is demoted to attendee from panelist.
	 */
	MEETING_STATUS_WEBINAR_DEPROMOTE,
	
	/**
	 * Unknown meeting status.
	 */
	MEETING_STATUS_UNKNOWN,
}
