/*
 * joinMeeting needs exactly one of meetingNo and vanityId to be non-empty.
 */
package app.meeting.api;

public class JoinParams {
	// 会议号字符串信息
	public String meetingNo = null;
	// 初始名称
	public String displayName = null;
	// 会议id会议密码
	public String password = null;
	// 自定义的参会id
	public String vanityId = null;
}
