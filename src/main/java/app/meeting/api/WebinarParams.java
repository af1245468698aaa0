/*
 * Carries only the attendee flag, which sets bit 8 of zc.
 */
package app.meeting.api;

public class WebinarParams extends BaseJoinParams {
	public boolean isWebinarAttendee = false;
}
