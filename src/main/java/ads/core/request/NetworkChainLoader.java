/*
 * Requests every network of a site at once, each through its own single-entry NetworkLoader tagged
 * with its index. The finished flag, shared with DelayedSuccess, lets only the first delivered ad
 * be reported. Index 0 reports immediately, while index n waits n times 3 seconds, so earlier
 * networks win ties. failedCount counts errors and reports 1101 once it reaches the network count
 * with no success.
 */
package ads.core.request;

import android.content.Context;
import android.os.Handler;

import ads.core.config.AdNetworkEntry;
import util.text.Strings;

import java.util.ArrayList;

public class NetworkChainLoader implements Runnable {
    static final String TAG = Strings.newBuilder("765-").append(NetworkChainLoader.class.getSimpleName()).toString();
    LoadCallback callback;
    boolean finished;
    private ArrayList networks;
    private Context context = null;
    private Handler handler = null;
    private int failedCount = 0;

    public NetworkChainLoader(ArrayList list, Context context, LoadCallback callback) {
        if (networks == null) {
            networks = new ArrayList();
        }
        this.callback = callback;
        this.context = context;
        networks.addAll(list);
        // new Handler() binds to the constructing thread's Looper, and the delayed results run on
        // that thread.
        this.handler = new Handler();
    }

    static void onNetworkFailed(NetworkChainLoader loader, int index, int code) {
        loader.failedCount++;
        // Example: with three networks and no success, the third error reports 1101; errors that
        // arrive after a success only raise the count.
        if (!loader.finished && loader.failedCount >= loader.networks.size()) {
            if (loader.callback != null) {
                loader.callback.onError(1101);
            }
        }
    }

    static void deliverResult(NetworkChainLoader loader, Object ad, int index, String networkName, AdNetworkEntry entry) {
        // the first network reports at once, later ones after index * 3 seconds
        if (index == 0 && !loader.finished) {
            loader.callback.onSuccess(networkName, ad, entry);
            loader.finished = true;
        } else if (!loader.finished && index != 0) {
            // Example: a success at index 2 is posted for 6000 ms and is dropped if index 0 or 1
            // has finished by then.
            loader.handler.postDelayed(new DelayedSuccess(loader, index, networkName, ad, entry), index * 3000);
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        for (int index = 0; index < this.networks.size(); index++) {
            ArrayList singleNetwork = new ArrayList();
            singleNetwork.add(this.networks.get(index));
            // A single-entry runner turns its network's failure into exactly one onError, which
            // IndexedLoadCallback passes on to be counted.
            IndexedLoadCallback listener = new IndexedLoadCallback(this, this.callback, index);
            new NetworkLoader(singleNetwork, this.context, listener).run();
        }
    }
}
