/*
 * Gives screens a fixed start-up order. onCreate sets the content view through data binding and
 * creates the presenter, then runs the set-up hooks, registers with the event bus and calls
 * initData last. While the screen is resumed, a new connectivity receiver is registered, and
 * onPause unregisters it. Each change is posted to the event bus as a Boolean, and onNetworkState,
 * subscribed on the main thread, shows a toast when the connection is lost. P and B are the
 * presenter and binding types that a subclass supplies.
 */
package com.ixritia.zpoolp.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.ixritia.zpoolp.receiver.CashBusNetStatusReceiver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import res.R;

import event.EventBusUtil;

/** Base of the screens: runs the set-up hooks in order; tells a lost connection while shown. */
public abstract class CashBusBaseActivity<P, B extends ViewDataBinding> extends AppCompatActivity
        implements CashBusNetStatusReceiver.NetworkChangeListener {

    public P presenter;
    /**
     * binding stays null if a content view was already set before initContentView ran.
     */
    public B binding;

    public CashBusNetStatusReceiver netStatusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after the content view and before initView, so the hooks can
        // use both the binding and the presenter. initData runs after event bus registration, so
        // events posted during it can reach this screen.
        initContentView();
        initStatusBar();
        presenter = createPresenter();
        initView();
        initListener();
        initListeners();
        bindClickListeners();
        registerEventBus();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume, so the instance that onPause unregisters is
        // always the one registered here.
        netStatusReceiver = new CashBusNetStatusReceiver();
        netStatusReceiver.setListener(this);
        registerReceiver(netStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        // unregisterReceiver throws if the receiver is not registered. This relies on onResume
        // having run first, which the activity lifecycle ensures.
        unregisterReceiver(netStatusReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        resetStatusBar();
        super.onDestroy();
    }

    /** Binds getLayoutId() unless a subclass has already set a content view. */
    public void initContentView() {
        ViewGroup content = findViewById(android.R.id.content);
        // If the content frame already has a child, a content view was set earlier, so no binding
        // is made and binding stays null.
        if (content.getChildCount() == 0) {
            binding = DataBindingUtil.setContentView(this, getLayoutId());
        }
    }

    public void initStatusBar() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindClickListeners() {
    }

    public void initData() {
    }

    public void registerEventBus() {
        EventBusUtil.register(this);
    }

    public void unregisterEventBus() {
        EventBusUtil.unregister(this);
    }

    public void resetStatusBar() {
    }

    public abstract int getLayoutId();

    public abstract P createPresenter();

    @Override
    public void onNetworkChanged(boolean connected) {
        // The state goes through the event bus rather than straight to onNetworkState.
        // Registration lasts from onCreate to onDestroy, so this screen also gets states posted
        // while it is not in front.
        EventBusUtil.post(connected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkState(Boolean connected) {
        // Only a lost connection is reported; a restored connection shows nothing.
        if (!connected) {
            ToastUtils.showShort(R.string.net_connection_lost);
        }
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // The window must draw the system bar background for setStatusBarColor to take effect.
        // colorRes is a color resource id, resolved to a color here.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window works here, since only its window token is used.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
