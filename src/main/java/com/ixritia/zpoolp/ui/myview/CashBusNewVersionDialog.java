/*
 * Builds a new untitled Dialog on each show call, fills in the description and wires both buttons
 * to the stored OnClickUpdate listener. setOnClickAgree must be called before either button is
 * pressed, because the handlers call the listener directly.
 */
package com.ixritia.zpoolp.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import res.R;

/**
 * Offers a newer version; a forced one ("1") can't be dismissed with back or an outside touch.
 */
public class CashBusNewVersionDialog {

    private final Context context;
    private OnClickUpdate onClickUpdate;

    public CashBusNewVersionDialog(Context context) {
        this.context = context;
    }

    public void setOnClickAgree(OnClickUpdate onClickUpdate) {
        this.onClickUpdate = onClickUpdate;
    }

    public void show(String describe, String forced) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cashbusdialog_new_version);
        // Only the exact string "1" makes the dialog non-cancelable. null, "0" or any other value
        // lets back and outside touches close it.
        dialog.setCancelable(!"1".equals(forced));
        ((TextView) dialog.findViewById(R.id.tv_update_describe)).setText(describe);
        dialog.findViewById(R.id.btn_update).setOnClickListener(v -> {
            dialog.dismiss();
            onClickUpdate.update();
        });
        dialog.findViewById(R.id.btn_update_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            onClickUpdate.cancel();
        });
        dialog.show();
    }

    public interface OnClickUpdate {
        void cancel();

        void update();
    }
}
