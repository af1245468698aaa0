/*
 * Lets the selected-photo strip ask before selecting a thumbnail and report the one that was
 * chosen.
 */
package com.belrozo.videobox.photopicker;

import android.view.View;

public interface PreviewActionListener {
  /** Whether the thumbnail of path at position may be selected; refused ones are covered. */
  boolean canSelect(String path, int position);

  void onSelected(View view, String path, int position);
}
