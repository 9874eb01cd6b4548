package com.ixritia.zpoolp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** Each launcher button starts its screen, and that screen's layout is inflated and bound once. */
    @Test
    public void launcherOpensEachScreenWithItsLayoutBoundOnce() {
        CashBusMainActivity main = Robolectric.buildActivity(CashBusMainActivity.class).setup().get();

        Intent all = click(main, R.id.main_all_loans, CashBusAllLoanActivity.class);
        assertEquals("all", all.getStringExtra("type"));
        CashBusAllLoanActivity list = Robolectric.buildActivity(CashBusAllLoanActivity.class, all).setup().get();
        assertBoundOnce(list, list.binding.getRoot());

        Intent personal = click(main, R.id.main_personal_info, CashBusPersonalInfoActivity.class);
        assertNull(personal.getExtras());
        CashBusPersonalInfoActivity info =
                Robolectric.buildActivity(CashBusPersonalInfoActivity.class, personal).setup().get();
        assertBoundOnce(info, info.binding.getRoot());

        Intent about = click(main, R.id.main_about_us, CashBusAboutUsActivity.class);
        CashBusAboutUsActivity us = Robolectric.buildActivity(CashBusAboutUsActivity.class, about).setup().get();
        assertBoundOnce(us, us.binding.getRoot());
    }

    /** TAG_EXIT ends the launcher, as a first start and as a new intent to the running one. */
    @Test
    public void tagExitEndsTheLauncher() {
        Intent exit = new Intent().putExtra("TAG_EXIT", true);
        assertTrue(Robolectric.buildActivity(CashBusMainActivity.class, exit).create().get().isFinishing());

        ActivityController<CashBusMainActivity> running = Robolectric.buildActivity(CashBusMainActivity.class).setup();
        running.newIntent(exit);
        assertTrue(running.get().isFinishing());
    }

    /** A lost connection is told while a screen is shown, not while it is paused nor when connected. */
    @Test
    public void lostConnectionIsToldWhileAScreenIsShown() {
        ActivityController<CashBusAboutUsActivity> about = Robolectric.buildActivity(CashBusAboutUsActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowToast.reset();

        broadcast(app);
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        about.pause();
        broadcast(app);
        assertEquals(0, ShadowToast.shownToastCount());

        about.resume();
        broadcast(app);
        assertEquals(app.getString(R.string.net_connection_lost), latestToastText());
        about.pause().stop().destroy();
    }

    private static Intent click(Activity main, int id, Class<?> screen) {
        main.findViewById(id).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void assertBoundOnce(Activity activity, View root) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertSame(root, content.getChildAt(0));
    }

    private static void broadcast(Context app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** blankj's ToastUtils puts the text in its own view, not through Toast.setText. */
    private static String latestToastText() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }
}
