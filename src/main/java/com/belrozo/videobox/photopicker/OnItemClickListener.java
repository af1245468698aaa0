/*
 * Lets the photo grid report a tapped cell, along with whether a camera cell precedes the photos.
 */
package com.belrozo.videobox.photopicker;

import android.view.View;

public interface OnItemClickListener {
  /**
   * Called when a photo of the grid is tapped; position is the adapter position, one ahead of the
   * photo's index while the camera cell is shown.
   */
  void onItemClick(View view, int position, boolean showCamera);
}
