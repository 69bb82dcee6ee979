/*
 * Adapts one NetworkLoader session to AdLoadListener, so networks that answer through
 * AdLoadListener drive a LoadCallback. Closes and loads are passed on with the name and entry of
 * the network the loader is currently trying.
 */
package ads.core.request;

import ads.core.config.AdNetworkEntry;
import ads.event.listener.AdLoadListener;
import util.text.Strings;

class LoadSessionListener extends AdLoadListener {
    private static final String TAG = Strings.newBuilder("765-").append(LoadSessionListener.class.getSimpleName()).toString();
    public LoadCallback callback;
    private NetworkLoader loader;

    public LoadSessionListener(LoadCallback callback, NetworkLoader loader) {
        this.callback = callback;
        this.loader = loader;
    }

    private String currentNetworkName() {
        if (this.loader == null) {
            return null;
        }
        return this.loader.getCurrentNetworkName();
    }

    @Override // ads.event.listener.AdLoadListener
    public void onAdClosed() {
        if (this.callback != null) {
            this.callback.onClosed(currentNetworkName());
        }
    }

    @Override // ads.event.listener.AdLoadListener
    public void onAdFailed(int errorCode) {
        // Failure is not reported upward; the loader reports 1101 once the queue empties.
        // try the next network in the queue
        if (this.loader != null) {
            this.loader.run();
        }
    }

    @Override // ads.event.listener.AdLoadListener
    public void onAdLoaded(Object adObject) {
        if (this.callback != null) {
            String currentNetworkName = currentNetworkName();
            // Read at once, while the loader's current entry is still the network that just
            // loaded; the entry changes only when run is called again.
            AdNetworkEntry currentNetwork = this.loader.getCurrentNetwork();
            this.callback.onSuccess(currentNetworkName, adObject, currentNetwork);
        }
    }
}
