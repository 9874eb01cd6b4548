/*
 * The app's host here: a stand-in for a device. It starts the stub server, opens the launcher under
 * Robolectric, and prints what the launcher and each screen it opens show. Run by `mvn -Pstart test`.
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.ixritia.zpoolp.ui.fragment.CashBusMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stub server: " + StubServer.ensureStarted());
        // utilcode's manifest provider does this on a device; Robolectric creates providers lazily.
        Utils.init(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("cashbus_user", 0).edit()
                .putString("token", System.getProperty("token", "demo-token")).commit();
        Activity main = Robolectric.buildActivity(CashBusMainActivity.class).setup().get();
        List<Button> buttons = new ArrayList<>();
        print("Launcher", main.getWindow().getDecorView(), buttons);
        for (Button button : buttons) {
            button.performClick();
            // Unlike on a device, Robolectric only records a started activity, so the intent is
            // read back and its activity built here.
            Intent next = shadowOf(main).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Robolectric runs main-looper tasks only when idled, unlike a device, so this loop
            // keeps idling while server replies arrive.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            print(button.getText() + " -> " + screen.getClass().getSimpleName(), screen.getWindow().getDecorView(), null);
        }
    }

    private static void print(String title, View root, List<Button> buttons) {
        System.out.println("=== " + title);
        walk(root, buttons);
    }

    private static void walk(View view, List<Button> buttons) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button && buttons != null) {
            buttons.add((Button) view);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view instanceof Button ? "[" : "  ") + ((TextView) view).getText() + (view instanceof Button ? "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
