/*
 * Drives the loan list screen under Robolectric against the stub back end, checking paging,
 * sorting, refresh, search filtering, the used and recommended lists, and where tapping apply
 * leads for a guest, for a user with saved details and for one without. Each test opens the screen
 * through open, which returns once the adapter holds rows or the empty view shows. Rows are then
 * read by binding them directly with row and names. Clicks and pull-ups are mixed with
 * TestSupport.advance and await so that replies and clock-driven state settle before each
 * assertion.
 */
package com.ixritia.zpoolp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixritia.zpoolp.TestSupport;
import com.ixritia.zpoolp.adapter.CashBusHotProductListAdapter;
import com.ixritia.zpoolp.ui.myview.CashBusTipsDialog;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import res.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CashBusAllLoanActivityTest {

    @Before
    public void setUp() {
        // Every test needs the stub back end running, since open waits for rows loaded from it.
        TestSupport.startServer();
    }

    private static CashBusAllLoanActivity open(String type) {
        // The "type" extra picks which list the screen shows; these tests use "all", "search",
        // "used" and "recom".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashBusAllLoanActivity.class).putExtra("type", type);
        CashBusAllLoanActivity a = Robolectric.buildActivity(CashBusAllLoanActivity.class, intent).setup().get();
        // Returning only once rows or the empty view appear keeps later reads from seeing the
        // adapter before the first page arrives, and a list that loads nothing still returns
        // through the empty view.
        TestSupport.await(() -> a.adapter.getItemCount() > 0 || a.binding.emptyLayout.getVisibility() == View.VISIBLE);
        return a;
    }

    private static View row(CashBusAllLoanActivity a, int position) {
        // The holder is created and bound by hand rather than taken from the RecyclerView, so any
        // position can be read, including rows the RecyclerView has not laid out.
        CashBusHotProductListAdapter.Holder holder = a.adapter.createViewHolder(a.binding.recyclerView, 0);
        a.adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> names(CashBusAllLoanActivity a) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.adapter.getItemCount(); i++) {
            // Positions past the first page exist only after a pull-up has appended them.
            names.add(((TextView) row(a, i).findViewById(R.id.product_name)).getText().toString());
        }
        return names;
    }

    private static void apply(CashBusAllLoanActivity a, int position) {
        TestSupport.advance();
        row(a, position).findViewById(R.id.apply_btn).performClick();
    }

    /** Pulls up at the end of the list and moves the clock until the refresh layout settles. */
    private static void pullUp(CashBusAllLoanActivity a) {
        // autoLoadMore starts a load-more as if the user had pulled up, and each poll advances the
        // clock until the layout is back in RefreshState.None; this also ends the wait when no
        // further page exists.
        a.binding.refreshLayout.autoLoadMore();
        TestSupport.await(() -> {
            TestSupport.advance();
            return a.binding.refreshLayout.getState() == RefreshState.None;
        });
    }

    @Test
    public void pagesSortsAndRefreshes() {
        CashBusAllLoanActivity a = open("all");
        assertEquals("QuickCash", names(a).get(0));
        pullUp(a);
        // The first page holds 10 rows, as the sorted reloads below show, so one pull-up appends
        // the last 2 for 12 in all.
        assertEquals(12, a.adapter.getItemCount());
        assertEquals("CashBox", names(a).get(11));
        pullUp(a);
        // A second pull-up finds nothing more: the count stays 12 and page stays 2. The stub
        // server reports maxPages as (total + size - 1) / size, which for 12 products in pages of
        // 10 is 21 / 10 = 2.
        assertEquals(12, a.adapter.getItemCount());
        assertEquals(2, a.page);

        // Tapping the application-count sort reloads from page 1, so the count drops back to 10
        // and the sort label takes the highlight colour.
        a.binding.appClickBtn.performClick();
        TestSupport.await(() -> a.adapter.getItemCount() == 10);
        assertEquals("FlexiCredit", names(a).get(0));
        assertEquals(a.getColor(R.color.F66D01), a.binding.appSortText.getCurrentTextColor());
        TestSupport.advance();
        // The second tap reverses the order: NairaNow comes first, and after a pull-up
        // FlexiCredit, first in the other direction, is last at index 11.
        a.binding.appClickBtn.performClick();
        TestSupport.await(() -> a.adapter.getItemCount() == 10);
        assertEquals("NairaNow", names(a).get(0));
        pullUp(a);
        assertEquals(12, a.adapter.getItemCount());
        assertEquals("FlexiCredit", names(a).get(11));

        // onRefresh is called directly rather than through a gesture, and it drops the sort,
        // restoring QuickCash as the first row and the label's plain colour.
        a.onRefresh(a.binding.refreshLayout);
        TestSupport.await(() -> a.adapter.getItemCount() == 10);
        assertEquals("QuickCash", names(a).get(0));
        assertEquals(a.getColor(R.color.C2B2B2B), a.binding.appSortText.getCurrentTextColor());

        TestSupport.advance();
        // The search icon starts a screen with type "search" and finishes this one.
        a.binding.idSearchImg.performClick();
        assertEquals("search", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchEmptyAndFilters() {
        CashBusAllLoanActivity a = open("search");
        assertEquals(View.VISIBLE, a.binding.searchLayout.getVisibility());
        // Before any text is typed, search lists all 12 products across its two pages.
        pullUp(a);
        assertEquals(12, a.adapter.getItemCount());
        // The stub server lowercases both the query and each product name, so "CASH" matches every
        // name containing "cash" in any case.
        a.binding.searchEdit.setText("CASH");
        TestSupport.await(() -> names(a).equals(Arrays.asList("QuickCash", "CashPlus", "CashBox")));
        // No name contains "zzz", so the page comes back empty, the empty view shows and the list
        // layout is GONE.
        a.binding.searchEdit.setText("zzz");
        TestSupport.await(() -> a.binding.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.binding.listLayout.getVisibility());
        a.binding.searchEdit.setText("");
        TestSupport.await(() -> a.binding.listLayout.getVisibility() == View.VISIBLE);
        a.binding.idCancel.performClick();
        assertTrue(a.isFinishing());

        // The used list is loaded with a logged-in user; for demo-token it holds only MoneyTree.
        TestSupport.login("demo-token");
        CashBusAllLoanActivity used = open("used");
        assertEquals("Used", used.binding.titleText.getText().toString());
        assertEquals(Arrays.asList("MoneyTree"), names(used));
        assertEquals(Arrays.asList("QuickCash", "MoneyTree", "PocketPay", "GoldLoan", "CashBox"), names(open("recom")));
    }

    @Test
    public void applyInEachBranch() {
        CashBusAllLoanActivity a = open("all");
        // With no token, apply opens the login screen instead of anything for the product.
        apply(a, 0);
        assertEquals(CashBusLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("demo-token");
        // Logged in, row 3 leads to a screen given a url extra, while row 0 below goes to the
        // verify list.
        apply(a, 3);
        assertEquals("https://h5.cashbus.example/cashplus", shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        // For demo-token the stub's checkUser finds a saved profile and answers true, so the
        // verify list opens with product id "10". It starts only after that reply, hence the peek
        // before the get.
        apply(a, 0);
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent verify = shadowOf(a).getNextStartedActivity();
        assertEquals(CashBusVerifyListActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("10", verify.getStringExtra("productId"));
        // The stub's saveUserNoteLog adds one to the matching product's applicationNum, so this
        // waits for the apply to be logged on the first seeded product.
        TestSupport.await(() -> StubServer.state().getAsJsonArray("products").get(0).getAsJsonObject()
                .get("applicationNum").getAsInt() == 1521);

        // fresh-token has no saved profile, so checkUser answers false and sets the reply message
        // that the tips dialog shows.
        TestSupport.login("fresh-token");
        apply(a, 0);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof CashBusTipsDialog);
        CashBusTipsDialog tips = (CashBusTipsDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please complete your personal information first",
                ((TextView) tips.findViewById(R.id.tips_message)).getText().toString());
        tips.findViewById(R.id.tips_btn).performClick();
        assertFalse(tips.isShowing());
        // productIds is empty at first and later becomes "10,". The stub server prefixes the list
        // with a comma and drops any row whose ",id," it contains, so ",10," hides product 10 from
        // later pages.
        assertEquals("", a.productIds);
        TestSupport.await(() -> a.productIds.startsWith("10,"));

        StubServer.state().getAsJsonArray("products").remove(0);
        apply(a, 0);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != tips);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
