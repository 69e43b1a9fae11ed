// Stand-in for the ad SDK's banner AdView: an empty view. It loads and shows no ad and opens no
// connection.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }
}
