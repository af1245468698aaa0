/*
 * Holds join options as public, mutable fields with no logic of its own, so a caller sets them
 * directly before a join. Every field starts at its Java default: the two ids null, each flag
 * false and both int options zero.
 */
package app.meeting.api;

/**
 * The join options that every kind of join parameters carries; joinMeeting appends each one to
 * the join URL.
 */
public class BaseJoinParams {
	public String participantId = null;
	public String customMeetingId = null;
	public boolean noDrivingMode = false;
	public boolean noInvite = false;
	public boolean noMeetingEndMessage = false;
	public boolean noMeetingErrorMessage = false;
	public boolean noTitlebar = false;
	public boolean noBottomToolbar = false;
	public boolean noDialInViaPhone = false;
	public boolean noWebinarRegisterDialog = false;
	public boolean noUnmuteDialog = false;
	public boolean noDialOutToPhone = false;
	public boolean noDisconnectAudio = false;
	public boolean noShare = false;
	public int meetingViewsOptions = 0;
	public int inviteOptions = 0;
	public boolean zcBit16 = false;
}
