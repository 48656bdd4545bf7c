/*
 * Field names mirror the reply's JSON keys, so names like fixed_width_downsampled must stay as
 * they are for Gson to fill them; a key missing from the reply leaves its field null.
 */
package com.garririx.dat.node;

import java.io.Serializable;

/**
 * The Gson model of Giphy's search answer
 */
public class Data {
    public GifResult[] data;

    public static class GifResult implements Serializable {
        public String id;
        public Images images;
    }

    public static class Images implements Serializable {
        public Image original;
        public Image downsized;
        public Image fixed_width_downsampled;
        public Image fixed_height_downsampled;
    }

    public static class Image implements Serializable {
        public String url;
    }
}
