/*
 * Static reads of the current user's meeting settings, each taken afresh from PTApp on every call.
 * getPmiInfo wraps the personal meeting item in a PmiInfo, and the password checks ask the user
 * profile, passing pmi on to pick which rules apply. Whenever the meeting helper, the item or the
 * profile is missing, the answer falls back to null or false.
 */
package com.belrozo.videobox.util;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProto;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.view.PmiInfo;

/**
 * The user's personal meeting (PMI) and the meeting password rules of the user's profile; pmi
 * picks the rules of the personal meeting, else those of scheduled meetings.
 */
public class PmiUtils {
    @Nullable
    public static PmiInfo getPmiInfo() {
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        // A missing helper and a missing item both give null, so callers must handle a null
        // PmiInfo.
        MeetingInfoProto pmi = helper == null ? null : helper.getPmiMeetingItem();
        return pmi == null ? null : new PmiInfo(pmi);
    }

    /** The account allows no meeting password. */
    public static boolean isPasswordDisabled(boolean pmi) {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        return profile != null && profile.isPasswordDisabled(pmi);
    }

    /** The account requires a password for a meeting that participants join before the host. */
    public static boolean isPasswordEnforced(boolean pmi, boolean joinBeforeHost) {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        // joinBeforeHost is tested first, so when it is false the answer is false without reading
        // the profile.
        return joinBeforeHost && profile != null && profile.isPasswordRequiredWithJoinBeforeHost(pmi);
    }

    /** The account turns the password on by default for a meeting joined before the host. */
    public static boolean isPasswordDefaultOn(boolean pmi, boolean joinBeforeHost) {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        // As in isPasswordEnforced, a false joinBeforeHost gives false whatever the profile says.
        return joinBeforeHost && profile != null && profile.isPasswordDefaultOn(pmi);
    }

    /** The account locks the password option: changes of the other options leave it as it is. */
    public static boolean isPasswordOptionLocked(boolean pmi) {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        return profile != null && profile.isPasswordLocked(pmi);
    }
}
