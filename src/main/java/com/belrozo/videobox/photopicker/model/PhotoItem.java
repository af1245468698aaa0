/*
 * Wraps a list of photos as one folder; the list is held as given, not copied.
 */
package com.belrozo.videobox.photopicker.model;

import java.util.List;

/** A folder of photos. */
public class PhotoItem {
  private final List<PhotoEntry> photos;

  public PhotoItem(List<PhotoEntry> photos) {
    this.photos = photos;
  }

  public List<PhotoEntry> getPhotos() {
    return photos;
  }
}
