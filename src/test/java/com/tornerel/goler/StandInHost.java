/*
 * Starts one GolerStandIn server per JVM on a free port and points the JVM's HTTP proxy properties
 * at it. It then registers a started DownloadService as the binder that Robolectric hands out for
 * bindService on that component. Tests call start first, then build or launch activities, then
 * call waitFor to pump the main looper until the app's background replies have been handled.
 */
package com.tornerel.goler;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import handlers.DownloadService;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.GolerStandIn;

/**
 * The host's part in tests and in the start: the stand-in server on this machine, the JVM's proxy
 * settings pointing the app at it, and DownloadService bound as Android binds it.
 */
public final class StandInHost {

    /**
     * Shared by every test in the JVM. It is created by the first start call and never stopped, so
     * later tests reuse the same port.
     */
    private static GolerStandIn server;

    private StandInHost() {
    }

    public static GolerStandIn start() throws IOException {
        if (server == null) {
            // Port 0 lets the server take any free port, and getPort then reports the one it got.
            server = GolerStandIn.start(0);
        }
        // Set on every call, not only the first, so the JVM's default proxy selection always sends
        // app traffic to the current server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new application, so a fresh service and its binding are
        // registered again on every call.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Any bindService for DownloadService's component name in the app now receives this
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
        return server;
    }

    /**
     * Launches the manifest's launcher activity with its launch intent, as the program is started.
     */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // If the manifest has no launcher activity, launch is null and this line throws
        // NullPointerException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, while the app's threads talk to the server.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The budget is 20 s of wall time, because the server and the app's threads run for real
        // and the looper does not drive them.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs whatever the app's threads posted back to the main thread, so the
            // condition sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Each round sleeps 50 ms, which gives at most about 400 rounds in the 20 s
                // budget.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting, which leads to the timeout
                // failure below.
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for the app");
    }
}
