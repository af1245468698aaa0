/*
 * An ImageView that hands a path to Glide, which decodes it as an animated GIF and plays it in
 * this view, tied to the view's lifecycle.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Plays the GIF at a file path or content Uri string. */
public class ZMGifView extends ImageView {
  public ZMGifView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setGifResourse(String path) {
    Glide.with(this).asGif().load(path).into(this);
  }
}
