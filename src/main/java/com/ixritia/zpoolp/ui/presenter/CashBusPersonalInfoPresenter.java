/*
 * Each public method builds a request body and hands the call and a reply handler to send. send
 * shows loading, runs the call off the main thread and hides loading on either outcome. It runs
 * the handler only when the reply's code is "100200". Replies are first parsed as a generic
 * JsonObject; the two read calls then convert that object into their typed entities. The Context
 * arguments are unused.
 */
package com.ixritia.zpoolp.ui.presenter;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixritia.zpoolp.entity.CashBusPersonalInfoElementEntity;
import com.ixritia.zpoolp.entity.CashBusUserInfoEntity;
import com.ixritia.zpoolp.net.CashBusApiService;

import java.util.Collections;
import java.util.HashMap;

import contract.PersonalInfoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import util.LogUtils;

/**
 * Loads, uploads and saves the personal info form.
 */
public class CashBusPersonalInfoPresenter {

    private static final String TAG = "CashBusPersonalInfoPresenter";
    private static final String SUCCESS = "100200";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final PersonalInfoView view;
    private final Gson gson = new Gson();

    public CashBusPersonalInfoPresenter(PersonalInfoView view) {
        this.view = view;
    }

    public void getInfoElements(Context context) {
        // The fixed argument "personalInfo" is sent on every call. The reply JsonObject is
        // converted to the typed entity through Gson before its data goes to the view.
        send(CashBusApiService.createApiService().getPersonalInfoElement("personalInfo"), reply ->
                view.showInfoElements(gson.fromJson(reply, CashBusPersonalInfoElementEntity.class).getData()));
    }

    public void getUserInfo(Context context, String productId) {
        RequestBody body = jsonBody(Collections.singletonMap("productId", productId));
        send(CashBusApiService.createApiService().getUserInfo(body), reply ->
                view.showUserInfo(gson.fromJson(reply, CashBusUserInfoEntity.class).getData()));
    }

    public void submitPersonalInfo(Context context, HashMap map) {
        send(CashBusApiService.createApiService().saveUserInfo(jsonBody(map)),
                reply -> view.onSubmitSuccess());
    }

    public void uploadFaceImage(Context context, HashMap map) {
        // A success reply's "data" field is read as a string and passed on. If that read throws,
        // RxJava routes the exception to send's error branch, where it is logged.
        send(CashBusApiService.createApiService().uploadFaceImg(multipart(map)),
                reply -> view.onFaceImageUploaded(reply.get("data").getAsString()));
    }

    public void uploadIdCardImage(Context context, HashMap map) {
        send(CashBusApiService.createApiService().uploadIdCardImg(multipart(map)),
                reply -> view.onIdCardImageUploaded(reply.get("data").getAsString()));
    }

    private RequestBody jsonBody(Object map) {
        return RequestBody.create(JSON, gson.toJson(map));
    }

    /**
     * map must hold a RequestBody under "file", such as one built by ImageUtils.toRequestBody, or
     * the cast throws. It is sent as form part "file" named image.jpg, and no other map entry is
     * sent.
     */
    private static RequestBody multipart(HashMap map) {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "image.jpg", (RequestBody) map.get("file"))
                .build();
    }

    /** Runs the call with the loading view up; a refused reply is toasted, a failure logged. */
    private void send(Observable<ResponseBody> call, Consumer<JsonObject> onReply) {
        // This runs on the caller's thread before subscribing. hideLoading always runs on the main
        // thread after the reply.
        view.showLoading();
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    // Loading is hidden before parsing, so a refused reply or a handler that
                    // throws doesn't leave it showing.
                    view.hideLoading();
                    JsonObject reply = gson.fromJson(body.string(), JsonObject.class);
                    if (SUCCESS.equals(reply.get("code").getAsString())) {
                        onReply.accept(reply);
                    } else {
                        ToastUtils.showShort(reply.get("message").getAsString());
                    }
                }, e -> {
                    view.hideLoading();
                    LogUtils.e(TAG, String.valueOf(e.getMessage()));
                });
    }
}
