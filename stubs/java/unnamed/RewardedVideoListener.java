// Stand-in for the ad SDK's rewarded-video callbacks, which are not served here.
package unnamed;

public interface RewardedVideoListener {
    void onRewarded(RewardInfo reward);

    void onRewardedVideoLoaded();

    void onRewardedVideoOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoFailedToLoad(int errorCode);

    void onRewardedVideoClosed();

    void onRewardedVideoLeftApplication();
}
