// Stand-in for the ad SDK's video controller, which is not served here: there is never a video.
package unnamed;

public class AdVideoController {
    public abstract static class LifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void setLifecycleCallbacks(LifecycleCallbacks callbacks) {
    }
}
