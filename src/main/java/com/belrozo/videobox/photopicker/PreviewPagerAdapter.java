/*
 * Builds one full-size preview page per path for a ViewPager, choosing between a GIF view and an
 * ImageView. The path is turned into a Uri according to its form. Strings starting with http are
 * parsed directly, content: strings are parsed and their MIME type checked for GIF, and anything
 * else is treated as a file path. Nothing is loaded while offline. GIFs recognised by path need
 * the app's GIF validator, GIFs recognised by content type do not, and other images go through
 * Glide.
 */
package com.belrozo.videobox.photopicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.belrozo.videobox.R;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.MimeUtil;
import com.belrozo.videobox.view.ZMGifView;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import us.zoom.androidlib.util.ContentUriUtil;
import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.util.StringUtil;

public class PreviewPagerAdapter extends PagerAdapter {

  private List<String> paths;
  private RequestManager imageLoader;
  private PreviewClickListener clickListener;

  public PreviewPagerAdapter(RequestManager imageLoader, List<String> paths, PreviewClickListener clickListener) {
    this.paths = paths;
    this.imageLoader = imageLoader;
    this.clickListener = clickListener;
  }

  @Override
  public int getCount() {
    return paths.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Context context = container.getContext();
    View itemView = LayoutInflater.from(context).inflate(R.layout.zm_picker_picker_item_pager, container, false);
    ImageView imageView = (ImageView) itemView.findViewById(R.id.viewImage);
    ZMGifView viewGif = (ZMGifView) itemView.findViewById(R.id.viewGif);
    String path = paths.get(position);
    Uri uri;
    boolean isSchemaGif = false;
    // The http prefix also matches https.
    if (path.startsWith("http")) {
      uri = Uri.parse(path);
    } else if (path.startsWith("content:")) {
      uri = Uri.parse(path);
      String contentType = ContentUriUtil.getMimeType(context, uri);
      if (!StringUtil.isEmptyOrNull(contentType)
          && "image/gif".equals(contentType)) {
        isSchemaGif = true;
      }
    } else {
      uri = Uri.fromFile(new File(path));
    }
    boolean isConnected = NetworkUtil.isNetworkAvailable(context);
    boolean isPathGif = "image/gif".equals(MimeUtil.getMimeTypeFromPath(path));
    if (isConnected) {
      // The path-based check runs first, so a content-type GIF is only reached when the path
      // itself does not look like a GIF.
      if (isPathGif) {
        // A missing validator counts as not allowed, so the error image is shown.
        if (PTApp.getInstance().getGifValidator() != null
            && PTApp.getInstance().getGifValidator().isGifAllowed(path)) {
          viewGif.setVisibility(View.VISIBLE);
          imageView.setVisibility(View.GONE);
          viewGif.setGifResourse(path);
        } else {
          viewGif.setVisibility(View.GONE);
          imageView.setVisibility(View.VISIBLE);
          imageView.setImageResource(R.drawable.zm_image_download_error);
        }
      } else if (isSchemaGif) {
        viewGif.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        viewGif.setGifResourse(path);
      } else {
        viewGif.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        // dontTransform keeps the image uncropped, and the 800 by 800 override bounds the decoded
        // size.
        options.dontAnimate().dontTransform()
            .override(800, 800)
            .placeholder(R.drawable.zm_image_placeholder)
            .error(R.drawable.zm_image_download_error);
        imageLoader.setDefaultRequestOptions(options);
        RequestBuilder<Drawable> requestBuilder = imageLoader.load(uri);
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(imageView);
      }
    }
    // Only the ImageView forwards taps, so a page showing the GIF view does not report clicks
    // through it.
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onClick(v);
        }
      }
    });
    // The page view itself is the key object, which isViewFromObject matches by identity.
    container.addView(itemView);
    return itemView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    View view = (View) object;
    container.removeView(view);
    imageLoader.clear(view);
  }

  @Override public int getItemPosition(Object object) {
    // Returning POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so pages follow
    // changes to the path list.
    return POSITION_NONE;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
