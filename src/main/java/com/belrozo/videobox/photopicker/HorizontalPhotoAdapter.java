package com.belrozo.videobox.photopicker;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.values.Dimens;
import app.res.values.Drawables;
import app.res.values.Ids;
import app.res.values.Layouts;

import java.io.File;
import java.util.List;

import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.util.OsUtil;

/**
 * Strip of thumbnails for the given paths with one highlighted position. The listener can refuse
 * items; refused items get a cover and ignore taps.
 */
public class HorizontalPhotoAdapter
    extends RecyclerView.g_2<HorizontalPhotoAdapter.ThumbViewHolder> {

  private List<String> paths;
  private c.a.a.j_2 imageLoader;
  private int imageSize = 0;
  private PreviewActionListener previewListener;
  private int selectedPosition;

  public HorizontalPhotoAdapter(c.a.a.j_2 iImageLoader,
      List<String> paths, PreviewActionListener previewListener) {
    this.paths = paths;
    this.imageLoader = iImageLoader;
    this.previewListener = previewListener;
  }

  @Override
  public void d(ThumbViewHolder holder) {
    imageLoader.a(holder.imageView);
    super.d(holder);
  }

  @Override
  public void b(final ThumbViewHolder holder, final int position) {
    if (NetworkUtil.isConnected(holder.imageView.getContext())) {
      c.a.a.r.e_2 options = new c.a.a.r.e_2();
      options.b().i()
          .a(imageSize, imageSize)
          .b(Drawables.zm_image_placeholder)
          .a(Drawables.zm_image_download_error);
      c.a.a.i_2 requestBuilder;
      // On Q and later each path is parsed as a Uri string; earlier versions treat it as a file
      // path.
      if (OsUtil.isAtLeastQ()) {
        imageLoader.a(options);
        requestBuilder = imageLoader.a(Uri.parse(paths.get(position)));
      } else {
        imageLoader.a(options);
        requestBuilder = imageLoader.a(new File(paths.get(position)));
      }
      requestBuilder.a(0.2f);
      requestBuilder.a(holder.imageView);
    }
    // With no listener, every item is selectable.
    boolean selectable = previewListener != null
        ? previewListener.canSelect(paths.get(position), position) : true;
    holder.coverView.setVisibility(selectable ? View.GONE : View.VISIBLE);
    holder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Asked again on tap, since the answer may have changed after binding.
        boolean canSelect = previewListener != null
            ? previewListener.canSelect(paths.get(position), position) : true;
        if (!canSelect) {
          return;
        }
        // The selection is recorded before the listener hears of it. Every row is then refreshed
        // so the old highlight clears.
        selectedPosition = position;
        if (previewListener != null) {
          previewListener.onSelected(v, paths.get(position), position);
        }
        f();
      }
    });
    boolean selected = selectedPosition == position;
    holder.imageView.setSelected(selected);
  }

  @Override
  public ThumbViewHolder b(ViewGroup parent, int viewType) {
    final View view = LayoutInflater.from(parent.getContext())
        .inflate(Layouts.zm_picker_horizental_item_photo,
            parent, false);
    ThumbViewHolder holder = new ThumbViewHolder(view);
    // Set from a dimension when a holder is created; it stays 0 until then.
    imageSize = parent.getResources().getDimensionPixelSize(Dimens.zm_picker_bottom_photo_size);
    return holder;
  }

  @Override
  public int c() {
    return paths.size();
  }

  /**
   * Moves the highlight without calling the listener.
   */
  public void setSelectedPosition(int position) {
    this.selectedPosition = position;
    f();
  }

  public class ThumbViewHolder extends RecyclerView.d0 {
    ImageView imageView;
    View coverView;

    public ThumbViewHolder(View view) {
      super(view);
      imageView = (ImageView) view.findViewById(Ids.iv_photo);
      coverView = view.findViewById(Ids.cover);
    }
  }
}
