/*
 * Receives a network runner's outcome: a loaded ad, an error code, or a close.
 */
package ads.core.request;

import ads.core.config.AdNetworkEntry;

public interface LoadCallback {
    void onClosed(String networkName);

    void onError(int code);

    void onSuccess(String networkName, Object ad, AdNetworkEntry entry);
}
