/*
 * Stand-in for the Google Mobile Ads service (not rebuilt here): only the members the screens
 * call. There is no ad server, so no ad ever loads and nothing is shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
