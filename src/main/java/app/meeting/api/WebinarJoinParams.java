/*
 * Adds the webinar attendee flag, which sets bit 8 of zc, and the token.
 */
package app.meeting.api;

public class WebinarJoinParams extends BaseJoinParams {

	public boolean isWebinarAttendee = false;
	
	public String webinarToken = null;
}
