/*
 * Tests the About screen against stub server data read back through StubServer.state(), so
 * expected values follow whatever the server holds. open waits for the contact details to arrive.
 * click moves the clock past the fast-click window before each press. checkUpdates waits for a
 * newly shown dialog. The tests cover the detail rows' intents and clipboard copies, hiding the
 * WhatsApp row, the optional and forced update dialogs, and the latest-version toast.
 */
package com.ixritia.zpoolp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixritia.zpoolp.TestSupport;
import com.ixritia.zpoolp.ui.fragment.CashBusMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import res.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CashBusAboutUsActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static CashBusAboutUsActivity open() {
        CashBusAboutUsActivity a = Robolectric.buildActivity(CashBusAboutUsActivity.class).setup().get();
        // A non-empty Facebook text shows the aboutUs reply has reached the view.
        TestSupport.await(() -> a.binding.faceBook.length() > 0);
        return a;
    }

    private static String server(String part, String key) {
        return StubServer.state().getAsJsonObject(part).get(key).getAsString();
    }

    private static String clip(Context c) {
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static Intent click(CashBusAboutUsActivity a, View v) {
        // Advancing the clock first keeps back-to-back clicks from falling inside the 500 ms
        // fast-click window.
        TestSupport.advance();
        v.performClick();
        // Returns null when the click started nothing, as the first WhatsApp press shows.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Dialog checkUpdates(CashBusAboutUsActivity a) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, a.binding.checkAppUpdates);
        // Comparing against the dialog from before the click avoids returning the previous update
        // dialog, which ShadowDialog still reports as the latest.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsServerDetailsAndActsOnThem() {
        CashBusAboutUsActivity a = open();
        assertEquals("V1.0.0", a.binding.tvVersion.getText().toString());
        assertEquals(View.VISIBLE, a.binding.rlWhatsapp.getVisibility());
        String phone = server("aboutUs", "whatsapp");

        assertEquals(server("aboutUs", "faceBook"), click(a, a.binding.faceBook).getDataString());
        Intent i = click(a, a.binding.hotLine);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:" + server("aboutUs", "supportHotline"), i.getDataString());

        a.binding.supportEmail.performLongClick();
        assertEquals(server("aboutUs", "supportEmail"), clip(a));

        // With no WhatsApp package installed, the press starts nothing but still copies the number
        // and shows a toast.
        assertNull(click(a, a.binding.rlWhatsapp));
        assertEquals(phone, clip(a));
        assertEquals("Whatsapp is not installed on this device", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package named com.whatsapp with the shadow package manager is enough for
        // the next press to open the send link.
        shadowOf(a.getPackageManager()).installPackage(whatsapp);
        i = click(a, a.binding.rlWhatsapp);
        assertEquals("com.whatsapp", i.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=" + phone, i.getDataString());

        click(a, a.binding.backBtn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void whatsappRowHiddenWithoutNumber() {
        // Changing server state before open makes the first aboutUs reply carry an empty number.
        StubServer.state().getAsJsonObject("aboutUs").addProperty("whatsapp", "");
        assertEquals(View.GONE, open().binding.rlWhatsapp.getVisibility());
    }

    @Test
    public void newerVersionOffersUpdate() {
        CashBusAboutUsActivity a = open();
        Dialog d = checkUpdates(a);
        assertEquals(server("appUpdate", "appUpdateDescribe"),
                ((TextView) d.findViewById(R.id.tv_update_describe)).getText().toString());
        d.findViewById(R.id.btn_update_cancel).performClick();
        // Cancelling the optional update keeps the screen open. Accepting it opens the download
        // URL and finishes the screen.
        assertFalse(a.isFinishing());

        checkUpdates(a).findViewById(R.id.btn_update).performClick();
        assertEquals(server("appUpdate", "appDownloadUrl"), shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void forcedUpdateCancelExitsAndSameVersionIsLatest() {
        JsonObject update = StubServer.state().getAsJsonObject("appUpdate");
        // "1" is the value CashBusNewVersionDialog treats as forced, so the dialog must be
        // non-cancelable.
        update.addProperty("appUpdateForcedSupport", "1");
        CashBusAboutUsActivity a = open();
        Dialog d = checkUpdates(a);
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.btn_update_cancel).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CashBusMainActivity.class.getName(), i.getComponent().getClassName());
        // The forced cancel goes through the launcher with TAG_EXIT, which MainFlowTest shows
        // finishes it.
        assertTrue(i.getBooleanExtra("TAG_EXIT", false));
        assertTrue(a.isFinishing());

        // With appVersions "1", the server reports the app's own version, so the check shows the
        // latest-version toast instead of a dialog.
        update.addProperty("appVersions", "1");
        CashBusAboutUsActivity b = open();
        click(b, b.binding.checkAppUpdates);
        String latest = b.getString(R.string.latest_version);
        TestSupport.await(() -> ShadowToast.getLatestToast() != null && latest.equals(((TextView) ShadowToast
                .getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));
        // The latest dialog is still d from the first screen, so the second check opened no
        // dialog.
        assertSame(d, ShadowDialog.getLatestDialog());
    }
}
