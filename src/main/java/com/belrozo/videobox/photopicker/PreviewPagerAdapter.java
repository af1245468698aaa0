package com.belrozo.videobox.photopicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.res.values.Drawables;
import app.res.values.Ids;
import app.res.values.Layouts;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.MimeUtil;
import com.belrozo.videobox.view.ZMGifView;

import java.io.File;
import java.util.List;

import us.zoom.androidlib.util.ContentUriUtil;
import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.util.StringUtil;

/**
 * Pager over full-size previews. Each page shows either the GIF view or the image view, depending
 * on the path and its type.
 */
public class PreviewPagerAdapter extends androidx.viewpager.widget.a_2 {

  private List<String> paths;
  private c.a.a.j_2 imageLoader;
  private PreviewClickListener clickListener;

  public PreviewPagerAdapter(c.a.a.j_2 imageLoader, List<String> list, PreviewClickListener clickListener) {
    paths = list;
    this.imageLoader = imageLoader;
    this.clickListener = clickListener;
  }

  @Override
  public int a() {
    return paths.size();
  }

  @Override
  public Object a(ViewGroup container, int position) {
    Context context = container.getContext();
    View itemView = LayoutInflater.from(context).inflate(Layouts.zm_picker_picker_item_pager, container, false);
    ImageView imageView = (ImageView) itemView.findViewById(Ids.viewImage);
    ZMGifView viewGif = (ZMGifView) itemView.findViewById(Ids.viewGif);
    String path = paths.get(position);
    Uri uri;
    boolean isSchemaGif = false;
    // Paths starting with "http" or "content:" are parsed as Uris, and anything else is a local
    // file. Only content Uris get their MIME type from the resolver.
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
    boolean isConnected = NetworkUtil.isConnected(context);
    // GIFs are detected two ways: by the MIME type derived from the path, or by the resolver type
    // for content Uris.
    boolean isPathGif = "image/gif".equals(MimeUtil.getMimeTypeFromPath(path));
    // When offline, neither view is loaded.
    if (isConnected) {
      if (isPathGif) {
        // GIFs found by path show only if PTApp has a validator and it allows the path; otherwise
        // the error image shows. Content-Uri GIFs skip this check.
        if (PTApp.getInstance().getGifValidator() != null
            && PTApp.getInstance().getGifValidator().isGifAllowed(path)) {
          viewGif.setVisibility(View.VISIBLE);
          imageView.setVisibility(View.GONE);
          viewGif.setGifResourse(path);
        } else {
          viewGif.setVisibility(View.GONE);
          imageView.setVisibility(View.VISIBLE);
          imageView.setImageResource(Drawables.zm_image_download_error);
        }
      } else if (isSchemaGif) {
        viewGif.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        viewGif.setGifResourse(path);
      } else {
        viewGif.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        c.a.a.r.e_2 options = new c.a.a.r.e_2();
        // Still images are requested at no more than 800x800.
        options.i().j()
            .a(800, 800)
            .b(Drawables.zm_image_placeholder)
            .a(Drawables.zm_image_download_error);
        imageLoader.a(options);
        c.a.a.i_2<Drawable> requestBuilder = imageLoader.a(uri);
        requestBuilder.a(0.1f);
        requestBuilder.a(imageView);
      }
    }
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onClick(v);
        }
      }
    });
    container.addView(itemView);
    return itemView;
  }

  @Override
  public void a(ViewGroup container, int position, Object object) {
    View view = (View) object;
    container.removeView(view);
    imageLoader.a(view);
  }

  @Override public int a(Object object) {
    // -2 is PagerAdapter.POSITION_NONE, so every page is recreated when the data set changes.
    return -2;
  }

  @Override
  public boolean a(View view, Object object) {
    // The page object returned by instantiation is the inflated view itself.
    return view == object;
  }
}
