/*
 * Callback for a selection change, given the position, the photo entry and the selected count
 * after the change.
 */
package com.belrozo.videobox.photopicker;

import com.belrozo.videobox.photopicker.model.PhotoEntry;

public interface OnPhotoActionListener {
  void onPhotoSelected(int position, PhotoEntry entry, int count);
}
