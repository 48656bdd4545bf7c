/*
 * Describes a serializable intro slide that is passed through a fragment Bundle. The one-argument
 * constructor leaves title and subtitle null and drawable at zero.
 */
package com.garririx.dat.expo;

import java.io.Serializable;

/**
 * The Intro-Slides info
 */
public class ExpoItem implements Serializable {
    public int colorResId;
    public String title;
    public String subtitle;
    public int drawable;

    public ExpoItem(int colorResId, String title, String subtitle, int drawable) {
        this.colorResId = colorResId;
        this.title = title;
        this.subtitle = subtitle;
        this.drawable = drawable;
    }

    public ExpoItem(int colorResId) {
        this.colorResId = colorResId;
    }
}
