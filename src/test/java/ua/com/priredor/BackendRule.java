package ua.com.priredor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Each test's backend: Rx work runs at once on the test's thread (io, computation, newThread and the
 * main-thread scheduler trampolined) and the backend stand-in answers on loopback; both are undone after.
 * A test stops {@link #server} to take the offline path.
 */
public class BackendRule extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // Trampoline runs work on the subscribing thread, so subscribeOn and observeOn add no
        // thread hops in tests.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = BackendServer.start();
    }

    @Override
    protected void after() {
        server.stop();
        // Restores the default handlers, so a scheduler a test swapped in, such as a
        // TestScheduler, does not reach the next test.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Enqueued calls answer on the main looper: runs it until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the backend stand-in");
            // Runs every main-looper task due now; the sleep gives answers from other threads time
            // to be posted.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
