/*
 * Tags one network's outcome in a parallel load with its position in the list. Errors and
 * successes go to NetworkChainLoader's static handlers together with that index, while closes go
 * straight to the outer callback.
 */
package ads.core.request;

import ads.core.config.AdNetworkEntry;

class IndexedLoadCallback implements LoadCallback {
    final NetworkChainLoader loader;
    private int index = 0;
    private LoadCallback next;

    IndexedLoadCallback(NetworkChainLoader loader, LoadCallback next, int index) {
        this.loader = loader;
        this.index = index;
        this.next = next;
    }

    @Override
    public void onError(int code) {
        NetworkChainLoader.onNetworkFailed(this.loader, this.index, code);
    }

    @Override
    public void onSuccess(String networkName, Object ad, AdNetworkEntry entry) {
        NetworkChainLoader.deliverResult(this.loader, ad, this.index, networkName, entry);
    }

    @Override
    public void onClosed(String networkName) {
        this.next.onClosed(networkName);
    }
}
