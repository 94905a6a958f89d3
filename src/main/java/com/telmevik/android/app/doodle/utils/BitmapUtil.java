package com.telmevik.android.app.doodle.utils;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * Returns the bitmap scaled to width x height.
     */
    public static Bitmap getSizedBitmap(Bitmap bitmap, int width, int height) {
        // Passing true filters the scaling, which smooths the result at some cost in speed.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
