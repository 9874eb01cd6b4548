/*
 * Drives the real activities under Robolectric. Each of the launcher's three buttons starts its
 * screen, which is then built from that intent and must have one data-binding root as its content.
 * The TAG_EXIT extra finishes the launcher both on creation and as a new intent. A connectivity
 * broadcast toasts the lost-connection text only while a screen is resumed and no network is
 * active.
 */
package com.ixritia.zpoolp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixritia.zpoolp.TestSupport;
import com.ixritia.zpoolp.ui.activity.CashBusAboutUsActivity;
import com.ixritia.zpoolp.ui.activity.CashBusAllLoanActivity;
import com.ixritia.zpoolp.ui.activity.personinfo.CashBusPersonalInfoActivity;
import com.ixritia.zpoolp.ui.fragment.CashBusMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void launcherOpensEachScreenWithItsLayoutBoundOnce() throws Exception {
        CashBusMainActivity main = Robolectric.buildActivity(CashBusMainActivity.class).setup().get();
        int[] buttons = {R.id.main_all_loans, R.id.main_personal_info, R.id.main_about_us};
        Class<?>[] screens = {CashBusAllLoanActivity.class, CashBusPersonalInfoActivity.class, CashBusAboutUsActivity.class};
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity pops the queue, so each click is checked against its own
            // intent.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the all-loans button adds an extra ("type" = "all"). The other two start with
            // no extras at all, which the next assertion checks.
            assertEquals(i == 0 ? "all" : null, started.getStringExtra("type"));
            assertEquals(i == 0, started.getExtras() != null);
            // Building each screen from the intent it was started with keeps its extras.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            // The personal screen declares a binding field of its own.
            ViewDataBinding binding = (ViewDataBinding) screens[i].getField("binding").get(screen);
            ViewGroup content = screen.findViewById(android.R.id.content);
            // A single child that is the binding root shows the content was set once, through the
            // binding.
            assertEquals(1, content.getChildCount());
            assertSame(binding.getRoot(), content.getChildAt(0));
        }
    }

    /** TAG_EXIT ends the launcher, on start and as a new intent. */
    @Test
    public void tagExitEndsTheLauncher() {
        Intent exit = new Intent().putExtra("TAG_EXIT", true);
        // create() alone is enough here, because the launcher is already finishing after onCreate.
        assertTrue(Robolectric.buildActivity(CashBusMainActivity.class, exit).create().get().isFinishing());

        ActivityController<CashBusMainActivity> running = Robolectric.buildActivity(CashBusMainActivity.class).setup();
        running.newIntent(exit);
        assertTrue(running.get().isFinishing());
    }

    /** A lost connection is told while a screen is shown, not while paused nor when connected. */
    @Test
    public void lostConnectionIsToldWhileAScreenIsShown() {
        ActivityController<CashBusAboutUsActivity> about = Robolectric.buildActivity(CashBusAboutUsActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        ShadowToast.reset();
        broadcast(app);
        // With the default active network, the broadcast produces no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The network is cleared while the screen is paused, so this broadcast tests the paused
        // case.
        about.pause();
        broadcast(app);
        assertEquals(0, ShadowToast.shownToastCount());

        about.resume();
        broadcast(app);
        // blankj's ToastUtils shows the text in its own view.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.net_connection_lost), text.getText().toString());
        about.pause().stop().destroy();
    }

    private static void broadcast(Context app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to its receivers before the test checks
        // toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
