/*
 * Fetches one product's contact details and shows them in a dialog. loadProductData posts a JSON
 * body holding the productId, runs the request on an IO thread and handles the reply on the main
 * thread. A reply with code 100200 opens the dialog with the product name, service phone and
 * email. Any other code toasts the reply's message, and a failed request is only logged.
 */
package com.ixritia.zpoolp.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixritia.zpoolp.net.CashBusApiService;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import res.R;
import util.LogUtils;

/**
 * Shows a product's name, service phone and email, loaded from the server.
 */
public class CashBusConnectDialog {

    private static final String TAG = "CashBusConnectDialog";

    private final Context context;

    public CashBusConnectDialog(Context context) {
        this.context = context;
    }

    public void loadProductData(String productId) {
        // Gson serializes a one-key map, giving a body such as {"productId":"42"}.
        String json = new Gson().toJson(Collections.singletonMap("productId", productId));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        CashBusApiService.createApiService().queryProductInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // The reply is parsed as a generic JsonObject rather than a typed entity, so
                    // every key is read by its name.
                    JsonObject entity = new Gson().fromJson(reply.string(), JsonObject.class);
                    if ("100200".equals(entity.get("code").getAsString())) {
                        show(entity.getAsJsonObject("data"));
                    } else {
                        ToastUtils.showShort(entity.get("message").getAsString());
                    }
                }, e -> LogUtils.e(TAG, String.valueOf(e.getMessage())));
    }

    /**
     * data must hold productName, servicePhone and serviceEmail as strings. Each one becomes the
     * text of one view.
     */
    private void show(JsonObject product) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle);
        dialog.setContentView(R.layout.cashbusdialog_connect);
        ((TextView) dialog.findViewById(R.id.tv_product_name)).setText(product.get("productName").getAsString());
        ((TextView) dialog.findViewById(R.id.tv_service_phone)).setText(product.get("servicePhone").getAsString());
        ((TextView) dialog.findViewById(R.id.tv_service_email)).setText(product.get("serviceEmail").getAsString());
        // The single button only dismisses the dialog; nothing is reported back to the caller.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
