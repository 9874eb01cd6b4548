/*
 * Binds the product list screen's views: a title bar, a search bar with an edit field and a cancel
 * text, and a SmartRefreshLayout around the RecyclerView. It also binds an empty-state layout and
 * three sort buttons, each paired with a label and an icon. All 21 fields are final and are
 * resolved by id from the root once, in the constructor. The views must therefore exist in the
 * inflated layout at that point, or their fields stay null.
 */
package com.ixritia.zpoolp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import res.R;

public class CashbushotLayoutBinding extends ViewDataBinding {

    public final LinearLayout searchLayout;
    public final LinearLayout titleLayout;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final EditText searchEdit;
    /**
     * The three sort buttons are LinearLayouts, so click listeners attach to these containers. The
     * label and icon inside each one are exposed as their own fields further down, so the screen
     * can change them separately.
     */
    public final LinearLayout appClickBtn;
    public final LinearLayout interestClickBtn;
    public final LinearLayout passrateClickBtn;
    public final LinearLayout backLayout;
    /**
     * SmartRefreshLayout comes from a third-party library, not the framework.
     */
    public final SmartRefreshLayout refreshLayout;
    public final ImageView idSearchImg;
    public final TextView idCancel;
    /**
     * The empty state and the list are separate containers, so showing one and hiding the other is
     * left to the screen.
     */
    public final LinearLayout emptyLayout;
    public final LinearLayout sortLayout;
    public final LinearLayout listLayout;
    public final TextView appSortText;
    public final TextView interestSortText;
    public final TextView passRateSortText;
    public final ImageView appSortImg;
    public final ImageView interestSortImg;
    public final ImageView passRateSortImg;

    public CashbushotLayoutBinding(View root) {
        super(root);
        searchLayout = root.findViewById(R.id.search_layout);
        titleLayout = root.findViewById(R.id.title_layout);
        titleText = root.findViewById(R.id.title_text);
        recyclerView = root.findViewById(R.id.recycler_view);
        searchEdit = root.findViewById(R.id.search_edit);
        appClickBtn = root.findViewById(R.id.app_click_btn);
        interestClickBtn = root.findViewById(R.id.interest_click_btn);
        passrateClickBtn = root.findViewById(R.id.passrate_click_btn);
        backLayout = root.findViewById(R.id.back_layout);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        idSearchImg = root.findViewById(R.id.id_search_img);
        idCancel = root.findViewById(R.id.id_cancel);
        emptyLayout = root.findViewById(R.id.empty_layout);
        sortLayout = root.findViewById(R.id.sort_layout);
        listLayout = root.findViewById(R.id.list_layout);
        appSortText = root.findViewById(R.id.app_sort_text);
        interestSortText = root.findViewById(R.id.interest_sort_text);
        passRateSortText = root.findViewById(R.id.pass_rate_sort_text);
        appSortImg = root.findViewById(R.id.app_sort_img);
        interestSortImg = root.findViewById(R.id.interest_sort_img);
        passRateSortImg = root.findViewById(R.id.pass_rate_sort_img);
    }
}
