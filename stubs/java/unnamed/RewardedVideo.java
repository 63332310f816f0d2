// Stand-in for the ad SDK's rewarded video, which is not served here: it never has an ad, so it is
// never loaded and showing it does nothing.
package unnamed;

import android.content.Context;

public class RewardedVideo {
    public void setListener(RewardedVideoListener listener) {
    }

    public void loadAd(String adUnitId, AdLoadRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }
}
