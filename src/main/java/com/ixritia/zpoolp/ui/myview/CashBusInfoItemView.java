package com.ixritia.zpoolp.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import res.R;

/**
 * A row of the personal info form (label and field) that can be marked wrong.
 */
public class CashBusInfoItemView extends LinearLayout {

    public CashBusInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A red background unless valid; the caller toasts the message. */
    public void showError(String message, boolean valid) {
        setBackgroundResource(valid ? 0 : R.color.cashbus_error_bg);
    }
}
