// Stand-in for Facebook's Audience Network SDK, which is not served here: a full-screen ad that never
// has an ad, so it is never loaded and showing it does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isAdLoaded() {
        return isLoaded();
    }

    public void show() {
    }
}
