package com.syviria.mobikid.utils;

/**
 * Told whether an animation could be loaded into its view.
 */
public interface GifStateCallback {

    /**
     * @param success true when the view holds the loaded animation
     * @param gifImageView the view it was loaded into, may be null
     */
    void onStateChanged(boolean success, GifImageView gifImageView);
}
