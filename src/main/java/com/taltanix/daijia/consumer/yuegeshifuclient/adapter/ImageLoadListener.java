package com.taltanix.daijia.consumer.yuegeshifuclient.adapter;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/** A Volley image listener for one ImageView, which subclasses reach as imageView. */
public abstract class ImageLoadListener implements ImageLoader.ImageListener {
    protected ImageView imageView;

    public ImageLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }
}
