/*
 * Declares one callback that receives a request code, a result code and a Bundle.
 */
package com.belrozo.videobox.dialog;

import android.os.Bundle;

public interface ResultListener {
    void onResult(int requestCode, int resultCode, Bundle data);
}
