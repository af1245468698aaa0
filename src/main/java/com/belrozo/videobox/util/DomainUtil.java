/*
 * Hands the user's cancellation of the domain choice to PTApp, passing both flags on unchanged.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.ptapp.PTApp;

/** The sign-in's choice of a domain for an account that belongs to one. */
public class DomainUtil {
    /** Ends the choice without a domain: signOut ends the sign-in, retry asks again next time. */
    public static void cancelChooseDomain(boolean signOut, boolean retry) {
        PTApp.getInstance().cancelChooseDomain(signOut, retry);
    }
}
