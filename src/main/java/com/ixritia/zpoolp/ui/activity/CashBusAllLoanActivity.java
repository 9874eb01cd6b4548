/*
 * Shows a paged, sortable list of loan products, with a mode picked by the "type" intent extra,
 * and sends a product tap to login, a download page or a user check. Every list request goes
 * through loadProducts and requestProductList, which read the shared page, sortKey and productIds
 * fields. The presenter answers through onProductList and onCheckUser. Pull-to-refresh, edits to
 * the search text and the third tap on a sort column all go through resetFilters, while load-more
 * advances page until it reaches maxPages.
 */
package com.ixritia.zpoolp.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.ixritia.zpoolp.adapter.CashBusHotProductListAdapter;
import com.ixritia.zpoolp.databinding.CashbushotLayoutBinding;
import com.ixritia.zpoolp.entity.CashBusProductEntity;
import com.ixritia.zpoolp.entity.CashBuscheckUserEntity;
import com.ixritia.zpoolp.ui.base.CashBusBaseActivity;
import com.ixritia.zpoolp.ui.myview.CashBusTipsDialog;
import com.ixritia.zpoolp.ui.presenter.CashBusHotPresenter;

import res.R;

import java.util.HashMap;
import java.util.Map;

import event.EventBusUtil;

import mvp.HotProductView;

import util.UserPreferences;
import util.ImageUtils;

public class CashBusAllLoanActivity extends CashBusBaseActivity<CashBusHotPresenter, CashbushotLayoutBinding> implements OnRefreshListener, HotProductView,
        CashBusHotProductListAdapter.OnApplyClickListener, View.OnClickListener, CashBusTipsDialog.buttonClickListener, OnLoadMoreListener {

    /**
     * Page number sent as "p". Page 1 means the next response replaces the list; higher values
     * append to it.
     */
    public int page = 1;
    /**
     * Total pages reported by the last non-empty response, and onLoadMore stops advancing once
     * page reaches it. It starts at 0, so a load-more before any result only sets no-more-data.
     */
    public int maxPages = 0;
    public CashBusHotProductListAdapter adapter;
    /**
     * Sort string of the last request. requestProductList compares against it to tell a new sort,
     * which restarts at page 1, from a next-page request with the same sort.
     */
    public String sortKey = "";

    /**
     * Comma-terminated ids of every product received since the last reset; for example, ids 5 and
     * 7 give "5,7,". It is sent only with unsorted requests.
     */
    public String productIds = "";
    /**
     * Tap counters per sort column: 1 means descending, 2 ascending, and 3 triggers a reset.
     * Tapping one column zeroes the other two counters.
     */
    public int applySortCount = 0;
    public int dayRateSortCount = 0;
    public int passRateSortCount = 0;

    /**
     * Mode from the "type" intent extra. It picks the header in initView and adds filter
     * parameters in requestProductList.
     */
    public String type = "";

    @Override
    public int getLayoutId() {
        // Side effect: the status bar is coloured white whenever the layout id is requested.
        CashBusBaseActivity.setStatusBarColor(this, R.color.ColorWhite);
        return R.layout.cashbushot_layout;
    }

    @Override
    public void initView() {
        super.initView();
        type = getIntent().getStringExtra("type");
        // "search" shows the search box instead of the title, and "used" and "recom" also change
        // the title text. Any other value leaves both layouts as the XML defines them.
        if (type.equals("search")) {
            binding.searchLayout.setVisibility(View.VISIBLE);
            binding.titleLayout.setVisibility(View.GONE);
        } else if (type.equals("all")) {
            binding.searchLayout.setVisibility(View.GONE);
            binding.titleLayout.setVisibility(View.VISIBLE);
        } else if (type.equals("used") || type.equals("recom")) {
            binding.searchLayout.setVisibility(View.GONE);
            binding.titleLayout.setVisibility(View.VISIBLE);
            if (type.equals("used")) {
                binding.titleText.setText(R.string.used);
            } else {
                binding.titleText.setText(R.string.recommend);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CashBusHotProductListAdapter(this, this);
        binding.recyclerView.setAdapter(adapter);


        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to the search text clears the collected ids and the sort, then
                // reloads page 1. The new text is used because loadProducts reads the box at
                // request time.
                setProductIds(CashBusAllLoanActivity.this, "");
                resetFilters();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // The first load is unsorted and has empty productIds, so it requests page 1 with whatever
        // the search box holds.
        page = 1;
        loadProducts("");

    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        binding.appClickBtn.setOnClickListener(this);
        binding.interestClickBtn.setOnClickListener(this);
        binding.passrateClickBtn.setOnClickListener(this);
        binding.backLayout.setOnClickListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.idSearchImg.setOnClickListener(this);
        binding.idCancel.setOnClickListener(this);
    }


    @Override
    public void registerEventBus() {
        EventBusUtil.register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBusUtil.unregister(this);
    }

    @Override
    public CashBusHotPresenter createPresenter() {
        return new CashBusHotPresenter(this);
    }

    public static void setProductIds(CashBusAllLoanActivity activity, String productIds) {
        activity.productIds = productIds;
    }

    public void loadProducts(String sort) {
        // The search box text is read on every call, so sorting and paging keep the current name
        // filter.
        requestProductList(sort, binding.searchEdit.getText().toString());
    }

    public void requestProductList(String sort, String productName) {
        // A changed sort restarts paging at page 1 and re-enables load-more, while a same-sort
        // call keeps the current page, which is how onLoadMore fetches the next one. For example,
        // sortKey "" with sort "day_rate(desc)" resets page to 1.
        if (!sortKey.equals(sort)) {
            page = 1;
            sortKey = sort;
            binding.refreshLayout.setNoMoreData(false);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("p", page);
        // The page size is 10, and onProductList treats fewer than 10 items as the last page.
        params.put("s", "10");
        params.put("scs", sort);
        params.put("productName", productName);
        params.put("productCategory", "");
        // "used" adds borrowed=1, and "recom" replaces the empty category with "Recommend". Other
        // modes send neither.
        if (type.equals("used")) {
            params.put("borrowed", 1);
        }
        if (type.equals("recom")) {
            params.put("productCategory", "Recommend");
        }
        // Ids already received are sent only with unsorted requests; sorted requests rely on page
        // alone.
        if (sort.equals("")) {
            params.put("productIds", productIds);
        }
        presenter.getProductList(this, params);
    }

    @Override
    public void onCheckUser(String code, CashBuscheckUserEntity model, String productId) {
        // Code "100400" shows the server message in a plain dialog. Code "100200" opens
        // verification for the product when data is true, and otherwise shows a dialog whose
        // button reloads through onClickListener. Other codes do nothing.
        switch (code) {
            case "100400":
                new CashBusTipsDialog(this).show(model.getMessage());
                break;
            case "100200":
                if (model.isData()) {
                    startActivity(new Intent(this, CashBusVerifyListActivity.class).putExtra("productId", productId));
                } else {
                    CashBusTipsDialog dialog = new CashBusTipsDialog(this);
                    dialog.setButtonListener(CashBusAllLoanActivity.this);
                    dialog.show(model.getMessage());
                }
                break;
        }

    }

    @Override
    public void onProductList(CashBusProductEntity model) {
        // The refresh and load-more indicators are stopped before the null check, so a null result
        // still ends the spinner.
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }


        if (binding.refreshLayout.isLoading()) {
            binding.refreshLayout.finishLoadMore();
        }
        if (model == null) {
            return;
        }

        // A total of zero disables load-more, hides the sort bar and the list, and shows the empty
        // view.
        if (model.pc.total == 0) {
            binding.refreshLayout.setEnableLoadMore(false);
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.sortLayout.setVisibility(View.GONE);
            binding.listLayout.setVisibility(View.GONE);
        } else {

            // A short page of under 10 items marks the end of the data even if maxPages reports
            // more.
            if (model.data.size() < 10) {
                binding.refreshLayout.setNoMoreData(true);
            }
            binding.refreshLayout.setEnableLoadMore(true);
            binding.emptyLayout.setVisibility(View.GONE);
            binding.sortLayout.setVisibility(View.VISIBLE);
            binding.listLayout.setVisibility(View.VISIBLE);
            maxPages = model.pc.maxPages;

            // Each received id is appended, so unsorted follow-up requests carry every id shown
            // since the last reset.
            for (int i = 0; i < model.data.size(); i++) {
                String productId = model.data.get(i).id + ",";
                productIds = productIds + productId;
            }

            // Page 1 replaces the adapter contents, and later pages are appended.
            if (page == 1) {
                adapter.setData(model);
            } else {
                adapter.addData(model);
                binding.refreshLayout.finishLoadMore();
            }

        }
    }

    @Override
    public void onApplyClick(CashBusProductEntity.DataBean model) {
        // Rapid repeat taps are dropped before any navigation.
        if (ImageUtils.isFastClick()) {
            return;
        }
        // An empty stored token opens the login screen instead of applying.
        if (UserPreferences.getToken(this).equals("")) {
            startActivity(new Intent(this, CashBusLoginActivity.class));
        } else {
            // Product type 1 opens the web download page. Otherwise only applyState "1" proceeds,
            // checking the user and reporting the click; other states do nothing.
            if (model.getProductType() == 1) {
                startActivity(new Intent(this, CashBusWebDonwLoadActivity.class).putExtra("url", model.getApplyH5Url()).putExtra("title", "DonwLoad CashBusApp").putExtra("productId", model.getId()));
            } else if (model.getApplyState().equals("1")) {
                presenter.checkUser(this, model.getId());
                presenter.reportProductClick(model.getProductSn());

            }
        }
    }

    /**
     * Restores page, sort and ids, then reloads unsorted. Page is set to 1 here because sortKey is
     * already "" and requestProductList would not reset it.
     */
    public final void resetFilters() {
        page = 1;
        sortKey = "";
        productIds = "";
        // sortBy(3) clears the list, the ids and the column highlights but requests nothing, so
        // the reload comes from loadProducts below.
        sortBy(3);
        applySortCount = 0;
        dayRateSortCount = 0;
        passRateSortCount = 0;
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setNoMoreData(false);
        loadProducts(sortKey);
    }

    // Each tap on a sort column cycles desc -> asc -> reset; 3 only clears the highlight.
    public final void sortBy(int column) {
        // Every call clears the ids and the adapter first, so a new sort starts from an empty
        // list.
        productIds = "";
        adapter.clear();
        switch (column) {
            case 0:
                binding.appSortText.setTextColor(getResources().getColor(R.color.F66D01));
                binding.interestSortText.setTextColor(getResources().getColor(R.color.C2B2B2B));
                binding.passRateSortText.setTextColor(getResources().getColor(R.color.C2B2B2B));
                binding.interestSortImg.setImageResource(R.drawable.cashbus_asc_des_normal);
                binding.passRateSortImg.setImageResource(R.drawable.cashbus_asc_des_normal);
                dayRateSortCount = 0;
                passRateSortCount = 0;
                applySortCount++;
                // For example, the first tap sends application_sort(desc) and the second sends
                // asc. The third calls resetFilters, which zeroes this counter so the cycle
                // restarts.
                if (applySortCount == 1) {
                    loadProducts("application_sort(desc)");
                    binding.appSortImg.setImageResource(R.drawable.cashbus_des_img);
                } else if (applySortCount == 2) {
                    loadProducts("application_sort(asc)");
                    binding.appSortImg.setImageResource(R.drawable.cashbus_asc_img);
                } else if (applySortCount == 3) {
                    resetFilters();
                }
                break;
            case 1:
                binding.appSortText.setTextColor(getResources().getColor(R.color.C2B2B2B));
                binding.interestSortText.setTextColor(getResources().getColor(R.color.F66D01));
                binding.passRateSortText.setTextColor(getResources().getColor(R.color.C2B2B2B));
                binding.appSortImg.setImageResource(R.drawable.cashbus_asc_des_normal);
                binding.passRateSortImg.setImageResource(R.drawable.cashbus_asc_des_normal);
                applySortCount = 0;
                passRateSortCount = 0;
                dayRateSortCount++;
                // This is the same three-step cycle as the application column, using day_rate.
                if (dayRateSortCount == 1) {
                    loadProducts("day_rate(desc)");
                    binding.interestSortImg.setImageResource(R.drawable.cashbus_des_img);
                } else if (dayRateSortCount == 2) {
                    loadProducts("day_rate(asc)");
                    binding.interestSortImg.setImageResource(R.drawable.cashbus_asc_img);
                } else if (dayRateSortCount == 3) {
                    resetFilters();
                }
                break;

            case 2:
                binding.appSortText.setTextColor(getResources().getColor(R.color.C2B2B2B));
                binding.interestSortText.setTextColor(getResources().getColor(R.color.C2B2B2B));
                binding.passRateSortText.setTextColor(getResources().getColor(R.color.F66D01));
                binding.appSortImg.setImageResource(R.drawable.cashbus_asc_des_normal);
                binding.interestSortImg.setImageResource(R.drawable.cashbus_asc_des_normal);
                applySortCount = 0;
                dayRateSortCount = 0;
                passRateSortCount++;
                // This is the same three-step cycle, using pass_rate_sort.
                if (passRateSortCount == 1) {
                    loadProducts("pass_rate_sort(desc)");
                    binding.passRateSortImg.setImageResource(R.drawable.cashbus_des_img);
                } else if (passRateSortCount == 2) {
                    loadProducts("pass_rate_sort(asc)");
                    binding.passRateSortImg.setImageResource(R.drawable.cashbus_asc_img);
                } else if (passRateSortCount == 3) {
                    resetFilters();
                }
                break;

            case 3:
                binding.appSortText.setTextColor(getResources().getColor(R.color.C2B2B2B));
                binding.interestSortText.setTextColor(getResources().getColor(R.color.C2B2B2B));
                binding.passRateSortText.setTextColor(getResources().getColor(R.color.C2B2B2B));
                binding.appSortImg.setImageResource(R.drawable.cashbus_asc_des_normal);
                binding.interestSortImg.setImageResource(R.drawable.cashbus_asc_des_normal);
                binding.passRateSortImg.setImageResource(R.drawable.cashbus_asc_des_normal);
                break;
        }

    }

    @Override
    public void onRefresh(RefreshLayout refresh) {
        // Pull-to-refresh drops the current sort and the collected ids, then reloads page 1
        // unsorted.
        resetFilters();
    }

    @Override
    public void onLoadMore(RefreshLayout refresh) {
        // For example, with maxPages 3, page 2 fetches page 3 with the same sortKey. At page 3,
        // further pulls only show no-more-data.
        if (page < maxPages) {
            page++;
            loadProducts(sortKey);
        } else {
            binding.refreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button except cancel ignores rapid repeat taps, while cancel always closes the
        // screen.
        if (v.getId() == R.id.app_click_btn) {
            if (ImageUtils.isFastClick()) {
                return;
            }
            sortBy(0);
        } else if (v.getId() == R.id.interest_click_btn) {
            if (ImageUtils.isFastClick()) {
                return;
            }
            sortBy(1);
        } else if (v.getId() == R.id.passrate_click_btn) {
            if (ImageUtils.isFastClick()) {
                return;
            }
            sortBy(2);
        } else if (v.getId() == R.id.back_layout) {
            if (ImageUtils.isFastClick()) {
                return;
            }
            finish();
        } else if (v.getId() == R.id.id_search_img) {
            if (ImageUtils.isFastClick()) {
                return;
            }
            // The search icon replaces this screen with a new instance in search mode rather than
            // switching the layout in place.
            startActivity(new Intent(CashBusAllLoanActivity.this, CashBusAllLoanActivity.class).putExtra("type", "search"));
            finish();
        } else if (v.getId() == R.id.id_cancel) {
            finish();
        }
    }

    /**
     * Called by the tips dialog button. It reloads page 1 with the current sort, and sets page
     * explicitly because sortKey is unchanged.
     */
    @Override
    public void onClickListener() {
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setNoMoreData(false);
        page = 1;
        // Ids are cleared so that an unsorted reload starts collecting them again from page 1.
        productIds = "";
        loadProducts(sortKey);
    }
}
