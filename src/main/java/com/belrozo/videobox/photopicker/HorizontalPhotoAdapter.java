/*
 * Shows a horizontal strip of thumbnails for a list of path strings and tracks one selected
 * position. Each bind loads the image through the shared Glide RequestManager only when the
 * network is available. On Android Q and later the string is read as a Uri; before that it is read
 * as a file path. The PreviewActionListener's canSelect answer hides or shows a cover view. A
 * click on a selectable item records the position, reports it through onSelected and redraws the
 * whole list, so the old and new selected items both update.
 */
package com.belrozo.videobox.photopicker;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.Dimen;

import com.belrozo.videobox.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.util.OsUtil;

public class HorizontalPhotoAdapter
    extends RecyclerView.Adapter<HorizontalPhotoAdapter.ThumbViewHolder> {

  private List<String> paths;
  private RequestManager imageLoader;
  private int imageSize = 0;
  private PreviewActionListener previewListener;
  /**
   * Starts at 0, so the first item is drawn as selected until a click or setSelectedPosition
   * changes it.
   */
  private int selectedPosition;

  public HorizontalPhotoAdapter(RequestManager imageLoader,
      List<String> paths, PreviewActionListener previewListener) {
    this.paths = paths;
    this.imageLoader = imageLoader;
    this.previewListener = previewListener;
  }

  @Override
  public void onViewRecycled(ThumbViewHolder holder) {
    // Cancels any pending Glide load for the recycled view so a late result cannot land in the
    // holder after it is reused.
    imageLoader.clear(holder.imageView);
    super.onViewRecycled(holder);
  }

  @Override
  public void onBindViewHolder(final ThumbViewHolder holder, final int position) {
    if (NetworkUtil.isNetworkAvailable(holder.imageView.getContext())) {
      RequestOptions options = new RequestOptions();
      options.centerCrop().dontAnimate()
          .override(imageSize, imageSize)
          .placeholder(R.drawable.zm_image_placeholder)
          .error(R.drawable.zm_image_download_error);
      RequestBuilder requestBuilder;
      if (OsUtil.isAtLeastQ()) {
        // Default options are set on the shared RequestManager, so they also apply to any later
        // load made through it.
        imageLoader.setDefaultRequestOptions(options);
        requestBuilder = imageLoader.load(Uri.parse(paths.get(position)));
      } else {
        imageLoader.setDefaultRequestOptions(options);
        requestBuilder = imageLoader.load(new File(paths.get(position)));
      }
      requestBuilder.thumbnail(0.2f);
      requestBuilder.into(holder.imageView);
    }
    boolean selectable = previewListener != null
        ? previewListener.canSelect(paths.get(position), position) : true;
    // With no listener every item counts as selectable; the cover is shown only over items the
    // listener refuses.
    holder.coverView.setVisibility(selectable ? View.GONE : View.VISIBLE);
    holder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Checked again at click time, so a refusal that arrives after binding still blocks the
        // click.
        boolean canSelect = previewListener != null
            ? previewListener.canSelect(paths.get(position), position) : true;
        if (!canSelect) {
          return;
        }
        selectedPosition = position;
        if (previewListener != null) {
          previewListener.onSelected(v, paths.get(position), position);
        }
        // A full refresh is needed because the previously selected item, at another position, must
        // lose its selected state.
        notifyDataSetChanged();
      }
    });
    boolean selected = selectedPosition == position;
    holder.imageView.setSelected(selected);
  }

  @Override
  public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.zm_picker_horizental_item_photo,
            parent, false);
    ThumbViewHolder holder = new ThumbViewHolder(view);
    // Read when a holder is created, which happens before any bind, so the override size is set by
    // the time a load starts.
    imageSize = parent.getResources().getDimensionPixelSize(Dimen.zm_picker_bottom_photo_size);
    return holder;
  }

  @Override
  public int getItemCount() {
    return paths.size();
  }

  public void setSelectedPosition(int position) {
    this.selectedPosition = position;
    notifyDataSetChanged();
  }

  public class ThumbViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    View coverView;

    public ThumbViewHolder(View view) {
      super(view);
      imageView = (ImageView) view.findViewById(R.id.iv_photo);
      coverView = view.findViewById(R.id.cover);
    }
  }
}
