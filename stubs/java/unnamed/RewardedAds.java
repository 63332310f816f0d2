// Stand-in for the ad SDK's entry point to rewarded videos, which is not served here.
package unnamed;

import android.content.Context;

public class RewardedAds {
    public static RewardedVideo getInstance(Context context) {
        return new RewardedVideo();
    }
}
