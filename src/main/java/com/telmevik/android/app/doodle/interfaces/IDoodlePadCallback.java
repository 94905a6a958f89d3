package com.telmevik.android.app.doodle.interfaces;

import android.view.MotionEvent;

import com.telmevik.android.app.doodle.view.DoodlePadView;

/**
 * Hears the start and the end of each stroke drawn on a DoodlePadView.
 */
public interface IDoodlePadCallback {

    /**
     * This is called before the stroke is made, so a colour or size set here applies to it.
     */
    void onTouchDown(DoodlePadView obj, MotionEvent event);

    void onTouchUp(DoodlePadView obj, MotionEvent event);
}
