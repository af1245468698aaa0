/*
 * Wraps the engine's meeting record for the personal meeting and passes most fields straight
 * through. The start time and the repeat end time come from the record in seconds and are returned
 * in milliseconds. Every other value is unchanged.
 */
package com.belrozo.videobox.view;

import com.belrozo.videobox.ptapp.MeetingInfoProto;

/** The user's personal meeting as the engine holds it; times in milliseconds. */
public class PmiInfo {
    private final MeetingInfoProto meeting;

    public PmiInfo(MeetingInfoProto meeting) {
        this.meeting = meeting;
    }

    public String getId() {
        return meeting.getId();
    }

    public long getMeetingNumber() {
        return meeting.getMeetingNumber();
    }

    public String getTopic() {
        return meeting.getTopic();
    }

    public String getPassword() {
        return meeting.getPassword();
    }

    public int getMeetingType() {
        return meeting.getMeetingType();
    }

    public long getStartTime() {
        // Multiplying by 1000L keeps the product in long arithmetic: 1,700,000,000 seconds becomes
        // 1,700,000,000,000 ms.
        return meeting.getStartTime() * 1000L;
    }

    public int getRepeatType() {
        return meeting.getRepeatType();
    }

    public int getDuration() {
        return meeting.getDuration();
    }

    public long getRepeatEndTime() {
        // Converted from seconds the same way as the start time.
        return meeting.getRepeatEndTime() * 1000L;
    }

    public String getHostId() {
        return meeting.getHostId();
    }

    public boolean isJoinBeforeHost() {
        return meeting.getJoinBeforeHost();
    }

    public boolean isUsePmi() {
        return meeting.getUsePmi();
    }

    public String getAlterHost() {
        return meeting.getAlterHost();
    }
}
