// Stand-in for the ad service's class of the same name: no ad service is reached; this only lets
// the app's ad code run.
package com.google.ads;

/**
 * An ad that a listener hears of.
 */
public interface Ad {
}
