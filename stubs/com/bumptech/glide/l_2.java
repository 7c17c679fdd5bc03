// Stand-in for Glide's RequestBuilder under its shrunk name; hands on to the real one.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class l_2 {
    private RequestBuilder<Drawable> builder;

    l_2(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    /** Shown while loading (placeholder). */
    public l_2 i(Drawable drawable) {
        builder = builder.placeholder(drawable);
        return this;
    }

    /** Shown when the load fails (error). */
    public l_2 e(Drawable drawable) {
        builder = builder.error(drawable);
        return this;
    }

    /** Downsamples with the strategy, then applies the transformation (as circleCrop does). */
    public l_2 q(DownsampleStrategy strategy, Transformation<Bitmap> transformation) {
        builder = builder.downsample(strategy).transform(transformation);
        return this;
    }

    /** Starts the load into the view (into). */
    public void x(ImageView view) {
        builder.into(view);
    }
}
