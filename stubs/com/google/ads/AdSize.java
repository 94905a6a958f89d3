// Stand-in for the ad service's class of the same name: no ad service is reached; this only lets
// the app's ad code run.
package com.google.ads;

/**
 * The size of an ad bar, in dp.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int                  width;
    final int                  height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
