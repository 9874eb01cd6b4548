/*
 * Sends two independent requests through CashBusApiService, each run on the io scheduler with the
 * result delivered on the main thread. The raw body is parsed with the shared Gson and passed to
 * the AboutUsView only when the code is "100200". Any other code toasts the server's message, and
 * transport failures are only logged. Neither method uses its Context argument.
 */
package com.ixritia.zpoolp.ui.presenter;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixritia.zpoolp.entity.CashBusAboutUsEntity;
import com.ixritia.zpoolp.entity.CashBusUpDateAppEntity;
import com.ixritia.zpoolp.net.CashBusApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import mvp.AboutUsView;

import util.LogUtils;

/**
 * Loads the About screen's contact details and the newest app version.
 */
public class CashBusAboutUsPresenter {

    private static final String TAG = "CashBusAboutUsPresenter";
    /**
     * The entity's code is compared as a string by calling equals on this constant, so a null code
     * from the server falls into the toast branch.
     */
    private static final String SUCCESS = "100200";

    private final AboutUsView view;
    private final Gson gson = new Gson();

    public CashBusAboutUsPresenter(AboutUsView view) {
        this.view = view;
    }

    public void queryAboutUs(Context context) {
        CashBusApiService.createApiService().queryAboutUsUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    CashBusAboutUsEntity entity = gson.fromJson(body.string(), CashBusAboutUsEntity.class);
                    if (SUCCESS.equals(entity.code)) {
                        view.showAboutUs(entity.data);
                    } else {
                        ToastUtils.showShort(entity.message);
                    }
                }, onError());
    }

    public void checkAppUpdate(Context context) {
        CashBusApiService.createApiService().queryAppUpdateInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    CashBusUpDateAppEntity entity = gson.fromJson(body.string(), CashBusUpDateAppEntity.class);
                    if (SUCCESS.equals(entity.code)) {
                        view.showAppUpdate(entity);
                    } else {
                        ToastUtils.showShort(entity.message);
                    }
                }, onError());
    }

    private static Consumer<Throwable> onError() {
        // String.valueOf turns a missing message into the text "null", so a failure with no
        // message still writes a log line.
        return e -> LogUtils.e(TAG, String.valueOf(e.getMessage()));
    }
}
