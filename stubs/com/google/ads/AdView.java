// Stand-in for the ad service's class of the same name: no ad service is reached; this only lets
// the app's ad code run.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An ad bar. It stays invisible until the app shows it; loadAd fills it with a plain bar marked
 * "Ad" and hands the listener onReceiveAd at once.
 */
public class AdView extends TextView implements Ad {

    private AdListener listener;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setWidth((int) (size.width * density));
        setHeight((int) (size.height * density));
        setGravity(Gravity.CENTER);
        setVisibility(INVISIBLE);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never fails; the real view fetches asynchronously.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        if (listener != null) {
            listener.onReceiveAd(this);
        }
    }

    /** Drops the listener; a destroyed bar receives no more ads. */
    public void destroy() {
        listener = null;
    }
}
