/*
 * Its one constructor sets sans-serif at normal weight after super has read the XML attributes,
 * overriding any typeface they chose.
 */
package com.garririx.dat.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView set in the platform's sans-serif
 */
public class RobotoTextView extends TextView {

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
