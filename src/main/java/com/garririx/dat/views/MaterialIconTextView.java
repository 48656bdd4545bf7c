package com.garririx.dat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a material icon by its name; no icon font ships, so the name shows as it is
 */
public class MaterialIconTextView extends TextView {

    public MaterialIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
