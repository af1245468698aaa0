/*
 * Lets preview pages report taps on their image to the host.
 */
package com.belrozo.videobox.photopicker;

import android.view.View;

public interface PreviewClickListener {
  /** Called when a preview page's image is tapped. */
  void onClick(View view);
}
