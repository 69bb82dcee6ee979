/*
 * Runs AdLoader under Robolectric against the networks of stubs.ads. Each test sets how stub_a and
 * stub_b answer and loads a site from the shipped ad_configs asset with a Recorder as listener. It
 * then runs the main looper so the posted network answers arrive, and checks the recorded events.
 * Network instances live in a static map shared by all tests, so @Before puts both back to serving
 * at once before each test.
 */
package ads.core;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core.config.AdConfigStore;
import ads.core.config.AdSite;
import ads.event.listener.AdLoadListener;
import stubs.ads.AdServices.Network;

/** Loads through the shipped ad_configs asset: main_banner tries stub_a then stub_b, exit_interstitial runs both at once. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what the listener is told: the ad, "failed <code>" or "closed". */
    private static final class Recorder extends AdLoadListener {
        /**
         * Kept in arrival order, so a test can compare the whole list and catch extra or missing
         * callbacks.
         */
        final List<Object> events = new ArrayList<>();

        @Override
        public void onAdLoaded(Object ad) {
            events.add(ad);
        }

        @Override
        public void onAdFailed(int errorCode) {
            events.add("failed " + errorCode);
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }

    @Before
    public void networksServeAtOnce() {
        // answer(0, 0) means serve an ad with no delay; this undoes whatever the previous test
        // set.
        Network.get("stub_a").answer(0, 0);
        Network.get("stub_b").answer(0, 0);
    }

    private Recorder load(Context context, AdRequest request) {
        Recorder recorder = new Recorder();
        // A fresh loader per call, so two loads share only the static state (cache, config,
        // networks).
        new AdLoaderBuilder().setListener(recorder).build().load(context, request);
        return recorder;
    }

    private Recorder load(String siteId) {
        return load(context, new AdRequestBuilder(context).setSite(siteId).build());
    }

    /**
     * Reads the placement id from the TextView that AdServices.Ad adds to the container, which
     * tells which network served the ad.
     */
    private static String shownPlacement(Object ad, Context context) {
        FrameLayout container = new FrameLayout(context);
        ((AdPresenter) ad).show(context, container);
        return ((TextView) container.getChildAt(0)).getText().toString();
    }

    @Test
    public void sequentialSiteFallsBackToItsSecondNetworkCachesTheAdAndShowsIt() {
        Network.get("stub_a").answer(Network.NO_FILL, 0);
        Recorder recorder = load("main_banner");
        // Network answers are posted to the main looper even with zero delay, so nothing arrives
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // stub_a's failure is not passed to the listener; only the ad from stub_b arrives.
        assertEquals(1, recorder.events.size());
        // The cache holds the very object the listener received.
        assertSame(recorder.events.get(0), AdCache.getInstance().get("main_banner"));
        FrameLayout container = new FrameLayout(context);
        AdCache.getInstance().show("main_banner", context, container);
        assertEquals("main_banner_b", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void parallelSiteTakesTheEarliestNetworkEvenWhenALaterOneAnswersFirst() {
        // stub_a answers after 2000 ms and stub_b at once, so stub_b's ad arrives first; idling
        // ten seconds lets both answer before the check.
        Network.get("stub_a").answer(0, 2000);
        Recorder recorder = load("exit_interstitial");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(1, recorder.events.size());
        assertEquals("exit_interstitial_a", shownPlacement(recorder.events.get(0), context));
    }

    @Test
    public void noConfigFailsWith1103() throws Exception {
        // Clears the loaded config through reflection so this load has to read the asset again.
        setStatic(AdManager.class, "configLoaded", false);
        setStatic(AdConfigStore.class, "config", null);
        // The system assets hold no ad_configs.
        Context noAsset = new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                // Returns itself so that code going through the application context still sees the
                // system assets.
                return this;
            }

            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        AdRequest request = new AdRequest();
        request.site = new AdSite();

        // Passes without idling the looper, so this failure reaches the listener during load
        // itself.
        assertEquals(singletonList("failed 1103"), load(noAsset, request).events);
    }

    @Test
    public void unknownSiteFailsWith1106() {
        assertEquals(singletonList("failed 1106"), load("no_such_site").events);
    }

    @Test
    public void siteWhoseNetworksAllFailGets1101() {
        Network.get("stub_a").answer(Network.NO_FILL, 0);
        Network.get("stub_b").answer(Network.NO_FILL, 0);
        Recorder recorder = load("main_banner");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(singletonList("failed 1101"), recorder.events);
    }

    @Test
    public void secondLoadForTheSameSiteReplacesTheFirstWith1105() {
        Recorder first = load("main_banner");
        // Started before the looper runs, so the first load is still pending when it is replaced.
        Recorder second = load("main_banner");

        // The first listener is told at once; the second gets nothing until the network answers
        // are run.
        assertEquals(singletonList("failed 1105"), first.events);
        assertTrue(second.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("main_banner_a", shownPlacement(second.events.get(0), context));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Works on private static fields; the null target in set is correct because the field is
        // static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
