/*
 * Holds one image as an immutable pair: a path string, which selections use as its identity, and
 * its content Uri.
 */
package com.belrozo.videobox.photopicker.model;

import android.net.Uri;

/** One photo: its path (the content Uri string on Android Q and later) and its content Uri. */
public class PhotoEntry {
  private final String path;
  private final Uri uri;

  public PhotoEntry(String path, Uri uri) {
    this.path = path;
    this.uri = uri;
  }

  public String getPath() {
    return path;
  }

  public Uri getUri() {
    return uri;
  }
}
