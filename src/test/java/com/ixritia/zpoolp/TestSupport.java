package com.ixritia.zpoolp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.Utils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared test steps: the stub server, the saved token, and waiting for server replies on the main
 * looper.
 */
public final class TestSupport {

    private static int starts;

    /**
     * Also starts utilcode's Utils, as its manifest provider does on a device (Robolectric creates
     * providers only when first asked for), and moves the clock, which each test starts again, past
     * the last click of the tests before (ImageUtils.isFastClick keeps it).
     */
    public static void startServer() {
        Utils.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(++starts));
        StubServer.ensureStarted();
        StubServer.reset();
        logout();
    }

    public static void login(String token) {
        prefs().edit().putString("token", token).commit();
    }

    public static void logout() {
        prefs().edit().clear().commit();
    }

    /** Idles the main looper until the condition holds; fails after 10 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock past the fast-click window. */
    public static void advance() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static android.content.SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences("cashbus_user", Context.MODE_PRIVATE);
    }
}
