/*
 * Posted by NetworkChainLoader.deliverResult to report a later network's ad once its delay has
 * passed. It reports only if no result has finished the chain yet. It then sets finished, so any
 * other delayed result that fires afterwards is dropped.
 */
package ads.core.request;

import ads.core.config.AdNetworkEntry;

class DelayedSuccess implements Runnable {
    final NetworkChainLoader owner;
    final int index;
    final String networkName;
    final Object result;
    final AdNetworkEntry network;

    DelayedSuccess(NetworkChainLoader owner, int index, String networkName, Object result, AdNetworkEntry network) {
        this.owner = owner;
        this.index = index;
        this.networkName = networkName;
        this.result = result;
        this.network = network;
    }

    @Override
    public void run() {
        if (this.owner.finished) {
            return;
        }
        this.owner.callback.onSuccess(this.networkName, this.result, this.network);
        this.owner.finished = true;
    }
}
