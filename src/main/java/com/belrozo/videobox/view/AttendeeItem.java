/*
 * A plain Serializable holder, so an attendee can be put in a Bundle or an Intent extra; both
 * fields are public and can change after construction.
 */
package com.belrozo.videobox.view;

import java.io.Serializable;

/** An attendee of a meeting: the user's id and name. */
public class AttendeeItem implements Serializable {
    public String userId;
    public String name;

    public AttendeeItem(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }
}
