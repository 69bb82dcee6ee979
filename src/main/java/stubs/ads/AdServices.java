package stubs.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.core.AdPresenter;
import ads.event.listener.AdLoadListener;

import java.util.HashMap;

/**
 * Stand-in for the ad network SDKs. Nothing leaves the device: a network serves a plain view naming
 * the placement.
 */
public final class AdServices {
    private AdServices() {
    }

    /**
     * One stand-in network per network name of the ad config. It answers each load on the main
     * thread after the delay it was told (none at first): with an ad, or failing with a code.
     */
    public static final class Network {
        /** The failure of a load on a network that was never initialized. */
        public static final int NOT_INITIALIZED = 1;
        /** The failure of a network with no ad to serve. */
        public static final int NO_FILL = 3;
        /**
         * One instance per name, made on the first get and kept for the process. get is
         * synchronized, so two callers never make two.
         */
        private static final HashMap<String, Network> networks = new HashMap<>();
        private boolean initialized;
        private int errorCode;
        private long delayMs;

        public static synchronized Network get(String name) {
            if (!networks.containsKey(name)) {
                networks.put(name, new Network());
            }
            return networks.get(name);
        }

        public void initialize() {
            initialized = true;
        }

        /**
         * From now on loads are answered after delayMs: with an ad when errorCode is 0, else failing
         * with errorCode.
         */
        public void answer(int errorCode, long delayMs) {
            this.errorCode = errorCode;
            this.delayMs = delayMs;
        }

        public void load(String placementId, AdLoadListener listener) {
            // The result is fixed when load is called. An uninitialized network fails with
            // NOT_INITIALIZED whatever answer set, and a later answer does not change loads
            // already pending.
            int code = initialized ? errorCode : NOT_INITIALIZED;
            // The listener is always called on the main thread, even when load was called
            // elsewhere.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (code != 0) {
                    listener.onAdFailed(code);
                } else {
                    listener.onAdLoaded(new Ad(placementId, listener));
                }
            }, delayMs);
        }
    }

    /**
     * A served ad: shows a text view naming its placement; tapping the view closes the ad.
     */
    static final class Ad extends AdPresenter {
        private final String placementId;
        private final AdLoadListener listener;

        Ad(String placementId, AdLoadListener listener) {
            this.placementId = placementId;
            this.listener = listener;
        }

        @Override
        public void show(Context context, ViewGroup container) {
            TextView view = new TextView(context);
            view.setText(placementId);
            // Tapping removes the ad's view from the container before telling the listener it
            // closed.
            view.setOnClickListener(v -> {
                container.removeView(v);
                listener.onAdClosed();
            });
            container.addView(view);
        }
    }
}
