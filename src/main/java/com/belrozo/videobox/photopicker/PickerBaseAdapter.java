/*
 * Keeps the selection as a list of paths shared by the grid subclasses; photos are matched to it
 * by path, not by object.
 */
package com.belrozo.videobox.photopicker;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.photopicker.model.PhotoEntry;
import com.belrozo.videobox.photopicker.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picker's grid: the photo folders (items), the index of the folder shown (mode; 0 is
 * all photos) and the selected paths (extraPaths).
 */
public abstract class PickerBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

  protected List<PhotoItem> items = new ArrayList<>();
  protected ArrayList<String> extraPaths = new ArrayList<>();
  /**
   * Must index an existing folder, or getItems throws IndexOutOfBoundsException.
   */
  protected int mode = 0;

  /** The photos of the folder shown. */
  public List<PhotoEntry> getItems() {
    return items.get(mode).getPhotos();
  }

  public boolean isSelected(PhotoEntry photo) {
    return extraPaths.contains(photo.getPath());
  }

  public void toggleItem(PhotoEntry photo) {
    // remove reports whether the path was present, so one call either drops the path or appends it
    // and never leaves a duplicate.
    if (!extraPaths.remove(photo.getPath())) {
      extraPaths.add(photo.getPath());
    }
  }

  public void clearSelection() {
    extraPaths.clear();
  }

  public List<String> getSelectedItems() {
    // Returns the live list, so changes the caller makes to it change the selection.
    return extraPaths;
  }

  public int getSelectedCount() {
    return extraPaths.size();
  }
}
