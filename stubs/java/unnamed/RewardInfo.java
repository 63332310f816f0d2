// Stand-in for the ad SDK's reward, which is not served here.
package unnamed;

public class RewardInfo {
}
