// Stand-in for the ad service's class of the same name: no ad service is reached; this only lets
// the app's ad code run.
package com.google.ads;

/**
 * A request for an ad.
 */
public class AdRequest {

    /**
     * Why no ad came; the stand-in always delivers one.
     */
    public enum ErrorCode {
    }
}
