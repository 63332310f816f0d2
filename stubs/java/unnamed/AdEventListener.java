// Stand-in for the ad SDK's ad listener, which is not served here.
package unnamed;

public abstract class AdEventListener {
    public void onAdLoaded() {
    }
}
