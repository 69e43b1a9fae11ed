// Stand-in for the ad SDK's InterstitialAd: it loads and shows no ad and opens no connection.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void show() {
    }
}
