/*
 * Sends product-list, user-check and click-report requests, each on the io scheduler with results
 * on the main thread. getProductList answers the view in every case: the parsed page on success,
 * and null on a refused code or a failure. checkUser forwards the code whatever it is, toasting
 * the message first when it is not success. Neither Context argument is used.
 */
package com.ixritia.zpoolp.ui.presenter;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixritia.zpoolp.entity.CashBusProductEntity;
import com.ixritia.zpoolp.entity.CashBuscheckUserEntity;
import com.ixritia.zpoolp.net.CashBusApiService;

import java.util.Collections;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import mvp.HotProductView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Product list requests for CashBusAllLoanActivity; a refused request toasts the server message.
 */
public class CashBusHotPresenter {

    private static final String SUCCESS = "100200";

    private final HotProductView view;
    private final Gson gson = new Gson();

    public CashBusHotPresenter(HotProductView view) {
        this.view = view;
    }

    public void getProductList(Context context, Map<String, Object> params) {
        CashBusApiService.createApiService().queryProductPageV2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    CashBusProductEntity entity = gson.fromJson(body.string(), CashBusProductEntity.class);
                    if (SUCCESS.equals(entity.code)) {
                        view.onProductList(entity);
                    } else {
                        ToastUtils.showShort(entity.message);
                        // Passing null after the toast lets the view handle a refusal the same way
                        // as a failed request.
                        view.onProductList(null);
                    }
                }, e -> view.onProductList(null));
    }

    public void checkUser(Context context, String productId) {
        CashBusApiService.createApiService().checkUser(json("productId", productId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    CashBuscheckUserEntity entity = gson.fromJson(body.string(), CashBuscheckUserEntity.class);
                    if (!SUCCESS.equals(entity.code)) {
                        ToastUtils.showShort(entity.getMessage());
                    }
                    // The view receives the raw code so it can branch on refusal codes itself. The
                    // productId is echoed back so the view knows which product was checked.
                    view.onCheckUser(entity.code, entity, productId);
                }, e -> ToastUtils.showShort(e.getMessage()));
    }

    public void reportProductClick(String productSn) {
        // The reply is only closed, which frees the connection. Errors are swallowed, so a failed
        // report never reaches the user.
        CashBusApiService.createApiService().saveUserNoteLog(json("productSn", productSn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> body.close(), e -> { });
    }

    /**
     * Builds a one-field JSON object; for example, json("productSn", "A1") sends
     * {"productSn":"A1"}.
     */
    private RequestBody json(String key, String value) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(Collections.singletonMap(key, value)));
    }
}
