package com.garririx.dat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that Picasso and Glide load the Gifs into
 */
public class InstanceImageView extends ImageView {

    public InstanceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
