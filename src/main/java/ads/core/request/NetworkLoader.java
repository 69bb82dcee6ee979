/*
 * Tries a site's network entries one at a time in list order. run polls the next entry into
 * currentNetwork and asks AdServices for the network named there to load its id. The
 * LoadSessionListener calls run again on failure, so the queue drains until an ad loads or the
 * queue is empty, which reports 1101.
 */
package ads.core.request;

import android.content.Context;

import ads.core.config.AdNetworkEntry;
import ads.event.listener.AdLoadListener;
import stubs.ads.AdServices;
import util.text.Strings;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class NetworkLoader implements Runnable {
    private static final String TAG = Strings.newBuilder("765-").append(NetworkLoader.class.getSimpleName()).toString();
    private AdNetworkEntry currentNetwork;
    private LoadCallback callback = null;
    private Queue networks = null;
    private Context context = null;
    private AdLoadListener listener = null;

    public NetworkLoader(List list, Context context, LoadCallback callback) {
        if (networks == null) {
            networks = new LinkedList();
        }
        // The session listener needs this runner so it can read the current network and advance
        // the queue.
        this.listener = new LoadSessionListener(callback, this);
        this.context = context;
        this.callback = callback;
        networks.addAll(list);
    }

    public AdNetworkEntry getCurrentNetwork() {
        return this.currentNetwork;
    }

    public String getCurrentNetworkName() {
        if (this.currentNetwork == null) {
            return null;
        }
        return this.currentNetwork.networkName;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (networks == null) {
            this.callback.onError(1102);
            return;
        }
        AdNetworkEntry network = (AdNetworkEntry) networks.poll();
        // Set even when null, so once the queue is empty the current name reads as null.
        this.currentNetwork = network;
        if (network == null) {
            // every network has been tried
            this.callback.onError(1101);
            return;
        }
        // The entry's network name picks the network, which answers through the session listener.
        AdServices.Network.get(network.networkName).load(network.id, this.listener);
    }
}
