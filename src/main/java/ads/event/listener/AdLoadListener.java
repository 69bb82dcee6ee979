package ads.event.listener;

/**
 * Told the outcome of an ad load: the ad, a failure code, or that the shown ad was closed.
 */
public abstract class AdLoadListener {
    /**
     * Every callback is empty by default, so subclasses override only the outcomes they need.
     */
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdClosed() {
    }
}
