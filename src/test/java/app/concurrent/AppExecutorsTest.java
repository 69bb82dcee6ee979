/*
 * Checks where each executor from the shared AppExecutors runs its work under Robolectric. The
 * task, background and disk pools run work on threads whose looper is not the main one. The main
 * executor and handler run work on the main thread. The second half depends on the main looper
 * being paused, so posted work runs only when the test idles it.
 */
package app.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppExecutorsTest {

    @Test
    public void mainWorkRunsOnTheMainLooperAndBackgroundWorkOffIt() throws Exception {
        AppExecutors executors = AppExecutorsHolder.getAppExecutors();
        for (TaskExecutor pool : new TaskExecutor[] {executors.getTaskExecutor(), executors.backgroundExecutor(), executors.diskIO()}) {
            // Seeded with the main looper, so the check passes only if the task stored some other
            // looper; null also passes.
            AtomicReference<Looper> looper = new AtomicReference<>(Looper.getMainLooper());
            CountDownLatch done = new CountDownLatch(1);
            pool.execute(() -> {
                looper.set(Looper.myLooper());
                done.countDown();
            });
            // Waits up to five seconds for the pool to run the task, so a pool that never runs it
            // fails here.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertNotSame(Looper.getMainLooper(), looper.get());
        }

        // From another thread, main-thread work is posted and runs when the main looper turns.
        AtomicReference<Thread> ran = new AtomicReference<>();
        Thread poster = new Thread(() -> executors.getMainExecutor().execute(() -> ran.set(Thread.currentThread())));
        poster.start();
        poster.join();
        // Joining the poster means execute has returned, yet nothing has run, because from another
        // thread the work was only queued.
        assertEquals(null, ran.get());
        ShadowLooper.idleMainLooper();
        assertSame(Looper.getMainLooper().getThread(), ran.get());

        // On the main thread the executor runs at once; the handler posts.
        StringBuilder order = new StringBuilder();
        executors.mainThread().post(() -> order.append("posted "));
        executors.getMainExecutor().execute(() -> order.append("inline "));
        ShadowLooper.idleMainLooper();
        // inline comes first although the post was made earlier. The executor ran its work at once
        // on the main thread, while the posted work waited for the looper to turn.
        assertEquals("inline posted ", order.toString());
    }
}
