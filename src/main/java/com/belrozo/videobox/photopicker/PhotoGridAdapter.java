/*
 * Binds a photo grid whose first cell can be a camera tile (view type 100), followed by one photo
 * tile (type 101) per entry, so photo indexes shift by one while the camera tile is shown. Photo
 * tiles load through Glide at display width divided by the column count. Each photo tile has two
 * click targets: the image, which goes to the item click listener or falls through to selection,
 * and the selection view, which toggles the photo within maxCount. canSelectMore caches whether
 * room is left; when that flips, the whole grid is redrawn so unselected tiles gain or lose their
 * cover and clickability.
 */
package com.belrozo.videobox.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.belrozo.videobox.photopicker.model.PhotoEntry;
import com.belrozo.videobox.photopicker.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.util.OsUtil;
import us.zoom.androidlib.util.UIUtil;

public class PhotoGridAdapter extends PickerBaseAdapter<PhotoGridAdapter.PhotoViewHolder> {

  private OnPhotoActionListener selectionListener = null;
  private OnItemClickListener itemClickListener = null;
  private RequestManager requestManager;
  private View.OnClickListener cameraClickListener = null;
  private boolean showCamera = true;
  private boolean selectable = true;
  private int imageSize;
  /**
   * Defaults to 9 but every constructor overwrites it; a value of 1 or less switches to single
   * selection.
   */
  private int maxCount = 9;
  private boolean canSelectMore = true;
  private int columns = 3;

  public PhotoGridAdapter(Context context, RequestManager requestManager, List<PhotoItem> folders, int maxCount) {
    this.items = folders;
    this.requestManager = requestManager;
    initColumns(context, 3);
    this.maxCount = maxCount;
  }

  public PhotoGridAdapter(Context context, RequestManager requestManager,
      List<PhotoItem> folders, ArrayList<String> selectedPaths, int col,
      int maxCount) {
    this(context, requestManager, folders, maxCount);
    // Recomputes imageSize for the requested column count after the delegated constructor used 3;
    // with a 1080 pixel wide display and col 4, each tile is 270 pixels.
    initColumns(context, col);
    // Only this constructor sets extraPaths; the other constructor leaves it alone, and setPaths
    // creates it when it is null.
    extraPaths = new ArrayList<>();
    if (selectedPaths != null) {
      extraPaths.addAll(selectedPaths);
    }
  }

  private void initColumns(Context context, int col) {
    this.columns = col;
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    if (wm != null) {
      imageSize = UIUtil.getDisplayWidth(context) / columns;
    }
  }

  public void setCameraClickListener(View.OnClickListener listener) {
    this.cameraClickListener = listener;
  }

  public void setSelectionListener(OnPhotoActionListener listener) {
    this.selectionListener = listener;
  }

  public void setItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  @Override
  public void onViewRecycled(PhotoViewHolder holder) {
    requestManager.clear(holder.imageView);
    super.onViewRecycled(holder);
  }

  @Override
  public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
    int viewType = getItemViewType(position);

    switch (viewType) {
      case 101:
        // With the camera tile shown, adapter position 3 maps to photo index 2.
        final PhotoEntry photo = getItems().get(showCameraItem() ? position - 1 : position);
        if (NetworkUtil.isNetworkAvailable(holder.imageView.getContext())) {
          RequestOptions options = new RequestOptions();
          options.centerCrop().dontAnimate()
              .override(imageSize, imageSize)
              .placeholder(R.drawable.zm_image_placeholder)
              .error(R.drawable.zm_image_download_error);
          RequestBuilder requestBuilder;
          if (OsUtil.isAtLeastQ()) {
            requestManager.setDefaultRequestOptions(options);
            requestBuilder = requestManager.load(photo.getUri());
          } else {
            requestManager.setDefaultRequestOptions(options);
            requestBuilder = requestManager.load(new File(photo.getPath()));
          }
          requestBuilder.thumbnail(0.5f);
          requestBuilder.into(holder.imageView);
        }

        final boolean selected = isSelected(photo);
        holder.selectedView.setSelected(selected);
        holder.imageView.setSelected(selected);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (itemClickListener != null) {
              // Read at click time, since the bound position may be stale after the list changes.
              int pos = holder.getAdapterPosition();
              if (selectable) {
                itemClickListener.onItemClick(v, pos, showCameraItem());
              } else {
                // When item clicks are turned off by setSelectable, tapping the image toggles
                // selection instead, though only while an item click listener is set.
                holder.selectedView.performClick();
              }
            }
          }
        });

        holder.selectedView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            final int pos = holder.getAdapterPosition();
            final int size = getSelectedItems().size();
            // Checks the count the selection would have after the toggle: with maxCount 9 and 9
            // selected, adding gives 10 and is refused, while removing gives 8 and passes.
            final boolean withinLimit = !isSelected(photo) ? isWithinLimit(size + 1) : isWithinLimit(size - 1);
            if (withinLimit && maxCount > 1) {
              toggleItem(photo);
              notifyItemChanged(pos);
            }
            // In single selection mode the current selection is cleared before the tap is applied,
            // and the whole grid is redrawn because the previously selected tile sits elsewhere.
            if (maxCount <= 1) {
              clearSelection();
              toggleItem(photo);
              notifyDataSetChanged();
            }
            if (selectionListener != null) {
              selectionListener.onPhotoSelected(pos, photo, getSelectedItems().size());
            }
            // Redraw only when room is gained or lost; the rebind runs on a later layout pass, by
            // which time canSelectMore holds the new value.
            boolean hasRoom = hasRoom();
            if (hasRoom != canSelectMore) {
              notifyDataSetChanged();
              canSelectMore = hasRoom;
            }
          }
        });

        // Selected photos stay clickable even when no more can be added
        final boolean clickable = canSelectMore || selected;
        holder.selectedView.setClickable(clickable);
        holder.imageView.setClickable(clickable);
        // The cover marks tiles that cannot be tapped because the limit is reached.
        holder.coverView.setVisibility(clickable ? View.GONE : View.VISIBLE);
        break;
      default:
        // Only the camera tile reaches here; its click handling was already attached in
        // onCreateViewHolder.
        holder.imageView.setImageResource(R.drawable.zm_picker_camera);
    }
  }

  public void setPaths(List<String> paths) {
    if (extraPaths != null) {
      extraPaths.clear();
    } else {
      extraPaths = new ArrayList<>();
    }
    this.extraPaths.addAll(paths);
    notifyDataSetChanged();
  }

  @Override
  public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.zm_picker_item_photo, parent, false);
    PhotoViewHolder holder = new PhotoViewHolder(itemView);
    // The camera tile's listener does not depend on position, so it is attached once when the
    // holder is created.
    if (viewType == 100) {
      holder.selectedView.setVisibility(View.GONE);
      holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
      holder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (cameraClickListener != null) {
            cameraClickListener.onClick(v);
          }
        }
      });
    }
    return holder;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  @Override
  public int getItemCount() {
    int count = items.size() == 0 ? 0 : getItems().size();
    return showCameraItem() ? count + 1 : count;
  }

  @Override
  public int getItemViewType(int position) {
    return showCameraItem() && position == 0 ? 100 : 101;
  }

  public void setShowCamera(boolean show) {
    this.showCamera = show;
  }

  public boolean isWithinLimit(int size) {
    return size <= maxCount || maxCount <= 1;
  }

  public ArrayList<String> getAllPaths() {
    ArrayList<String> paths = new ArrayList<>(getSelectedCount());
    for (String s : extraPaths) {
      paths.add(s);
    }
    return paths;
  }

  public boolean hasRoom() {
    // With maxCount 9, 8 selected leaves room and 9 does not; a maxCount of 1 or less always has
    // room, as the single-selection path replaces the current pick.
    return getSelectedCount() < maxCount || maxCount <= 1;
  }

  public void updateCanSelectMore() {
    // Updates the cached flag without redrawing, so tiles keep their cover state until they are
    // rebound.
    canSelectMore = hasRoom();
  }

  public boolean showCameraItem() {
    // The camera tile appears only when enabled and mode is 0; mode comes from the base class.
    return showCamera && mode == 0;
  }

  public static class PhotoViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private View selectedView;
    private View coverView;

    public PhotoViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
      selectedView = itemView.findViewById(R.id.v_selected);
      coverView = itemView.findViewById(R.id.cover);
    }
  }
}
