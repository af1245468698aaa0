package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the engine's meeting message (a protocol buffer in the maker's engine): one
 * meeting's settings, made with its Builder. Times are in seconds.
 */
public class MeetingInfoProto {
    private String id = "";
    private long meetingNumber;
    private String topic = "";
    private String password = "";
    private int meetingType;
    private long startTime;
    private int repeatType;
    private int duration;
    private long repeatEndTime;
    private String hostId = "";
    private boolean joinBeforeHost;
    private boolean usePmi;
    private String alterHost = "";

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public long getMeetingNumber() {
        return meetingNumber;
    }

    public String getTopic() {
        return topic;
    }

    public String getPassword() {
        return password;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public int getDuration() {
        return duration;
    }

    public long getRepeatEndTime() {
        return repeatEndTime;
    }

    public String getHostId() {
        return hostId;
    }

    public boolean getJoinBeforeHost() {
        return joinBeforeHost;
    }

    public boolean getUsePmi() {
        return usePmi;
    }

    public String getAlterHost() {
        return alterHost;
    }

    public static class Builder {
        /**
         * In this stub every setter writes into this one object and build returns it, so setters
         * called after build change the meeting already built, and a null string is stored.
         * Generated protocol buffer code instead returns a separate immutable message from build
         * and throws NullPointerException on a null string.
         */
        private final MeetingInfoProto meeting = new MeetingInfoProto();

        public Builder setId(String id) {
            meeting.id = id;
            return this;
        }

        public Builder setMeetingNumber(long meetingNumber) {
            meeting.meetingNumber = meetingNumber;
            return this;
        }

        public Builder setTopic(String topic) {
            meeting.topic = topic;
            return this;
        }

        public Builder setPassword(String password) {
            meeting.password = password;
            return this;
        }

        public Builder setMeetingType(int meetingType) {
            meeting.meetingType = meetingType;
            return this;
        }

        public Builder setStartTime(long startTime) {
            meeting.startTime = startTime;
            return this;
        }

        public Builder setRepeatType(int repeatType) {
            meeting.repeatType = repeatType;
            return this;
        }

        public Builder setDuration(int duration) {
            meeting.duration = duration;
            return this;
        }

        public Builder setRepeatEndTime(long repeatEndTime) {
            meeting.repeatEndTime = repeatEndTime;
            return this;
        }

        public Builder setHostId(String hostId) {
            meeting.hostId = hostId;
            return this;
        }

        public Builder setJoinBeforeHost(boolean joinBeforeHost) {
            meeting.joinBeforeHost = joinBeforeHost;
            return this;
        }

        public Builder setUsePmi(boolean usePmi) {
            meeting.usePmi = usePmi;
            return this;
        }

        public Builder setAlterHost(String alterHost) {
            meeting.alterHost = alterHost;
            return this;
        }

        public MeetingInfoProto build() {
            return meeting;
        }
    }
}
