package com.google.android.gms.ads;

/**
 * Stand-in for Play Services' ad request (the ad service is not served here)
 */
public class AdRequest {

    public static class Builder {
        /**
         * This stub's Builder has no options, unlike the Play Services Builder.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
