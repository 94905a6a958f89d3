// Stand-in for the ad service's class of the same name: no ad service is reached; this only lets
// the app's ad code run.
package com.google.ads;

/**
 * Hears what becomes of an ad view's request.
 */
public interface AdListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
