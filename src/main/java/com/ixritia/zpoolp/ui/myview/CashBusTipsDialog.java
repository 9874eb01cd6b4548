/*
 * The layout and the button handler are set once in the constructor, so one instance can be
 * reused. Each show(message) replaces the text and shows the same dialog again.
 */
package com.ixritia.zpoolp.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import res.R;

/**
 * A message with one button that closes the dialog, then calls the listener.
 */
public class CashBusTipsDialog extends Dialog {

    public interface buttonClickListener {
        void onClickListener();
    }

    private final TextView messageText;
    private buttonClickListener listener;

    public CashBusTipsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cashbusdialog_tips);
        messageText = findViewById(R.id.tips_message);
        findViewById(R.id.tips_btn).setOnClickListener(v -> {
            // Dismissing first means the listener runs with the dialog already closed. With no
            // listener set, the button only closes the dialog.
            dismiss();
            if (listener != null) {
                listener.onClickListener();
            }
        });
    }

    public void setButtonListener(buttonClickListener listener) {
        this.listener = listener;
    }

    public void show(String message) {
        messageText.setText(message);
        show();
    }
}
