package ads.core.request;

import ads.core.config.AdNetworkEntry;

/**
 * Delivers a later network's success after its delay unless another result already won.
 */
class DelayedSuccess implements Runnable {
    final NetworkChainLoader owner;
    final int delay;
    final String adUnitId;
    final Object result;
    final AdNetworkEntry network;

    DelayedSuccess(NetworkChainLoader owner, int delay, String unitId, Object result, AdNetworkEntry network) {
        this.owner = owner;
        this.delay = delay;
        this.adUnitId = unitId;
        this.result = result;
        this.network = network;
    }

    @Override
    public void run() {
        String tag = NetworkChainLoader.TAG;
        boolean done = this.owner.finished;
        // A result already delivered suppresses this one, so the caller sees exactly one success.
        if (this.owner.finished) {
            return;
        }
        this.owner.callback.onSuccess(this.adUnitId, this.result, this.network);
        this.owner.finished = true;
    }
}
