package app.meeting.api;

import android.content.Context;

/**
 * The meeting service, which is exposed via getMeetingService(), handles joining
 * a meeting and reporting the meeting status. 和会议操作有关的，例如加入会议
 *
 */
public interface MeetingService {

    /**
     * The implementation returns 0 once the join URI is launched, 99 for bad parameters, 100 for
     * encode or parse failures, and 101 when the status is not idle.
     */
    int joinMeeting(Context context, JoinParams joinParams, WebinarJoinParams webinarParams);

	MeetingStatus getMeetingStatus();

	/**
     * Add a status listener to handle meeting status events.
     */
    void addStatusListener(MeetingStatusListener listener);

    void removeStatusListener(MeetingStatusListener listener);

    /**
     * Add a result listener to receive the nonzero result codes of the meeting engine.
     */
    void addResultListener(ResultListener listener);

    void removeResultListener(ResultListener listener);
}
