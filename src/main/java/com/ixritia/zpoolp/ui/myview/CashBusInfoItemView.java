package com.ixritia.zpoolp.ui.myview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.R;

/**
 * A row of the personal info form (label and field) that can be marked wrong.
 */
public class CashBusInfoItemView extends LinearLayout {

    private TextView errorView;

    public CashBusInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks the row wrong (red background) when valid is false, and shows message under the row
     * when it is not empty.
     */
    public void showError(String message, boolean valid) {
        setBackgroundResource(valid ? 0 : R.color.cashbus_error_bg);
        if (TextUtils.isEmpty(message)) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            return;
        }
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(getResources().getColor(R.color.cashbus_error_text));
            addView(errorView);
        }
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }
}
