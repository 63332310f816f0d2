// Stand-in for Google's Mobile Ads SDK, which is not served here: an ad view that never has an ad,
// so it stays out of sight and never calls its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.AdVideoController;
import unnamed.AdVideoOptions;

public class NativeExpressAdView extends View {
    private final AdVideoController videoController = new AdVideoController();

    public NativeExpressAdView(Context context) {
        this(context, null);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setVideoOptions(AdVideoOptions options) {
    }

    public void setAdListener(AdEventListener listener) {
    }

    public AdVideoController getVideoController() {
        return videoController;
    }

    public void loadAd(AdLoadRequest request) {
    }

    public void destroy() {
    }
}
