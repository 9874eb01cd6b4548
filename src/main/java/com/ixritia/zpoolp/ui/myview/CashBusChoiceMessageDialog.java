/*
 * Builds a new dialog on each bottom_show call, listing each option's label under the title and
 * anchored at the bottom of the screen at full width. Tapping an entry dismisses the dialog first
 * and then passes that option, with its key and label, to the OnClick callback if one is set.
 */
package com.ixritia.zpoolp.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixritia.zpoolp.entity.CashBusOptionEntity;

import java.util.List;

import res.R;

/**
 * A bottom dialog listing options under a title; a tap picks one and closes it.
 */
public class CashBusChoiceMessageDialog {

    private final Context context;
    private final List<CashBusOptionEntity> options;
    private final String title;
    private OnClick onClick;

    public CashBusChoiceMessageDialog(Context context, List<CashBusOptionEntity> options, String title) {
        this.context = context;
        this.options = options;
        this.title = title;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Each call creates a new Dialog and new rows, so calling it twice shows two dialogs. The
     * options given to the constructor are read again on every call.
     */
    public void bottom_show() {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle);
        dialog.setContentView(R.layout.cashbusdialog_choice_message);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        LinearLayout list = dialog.findViewById(R.id.ll_options);
        for (final CashBusOptionEntity option : options) {
            // The row layout's root must be a TextView, or the cast throws ClassCastException.
            TextView item = (TextView) View.inflate(context, R.layout.cashbusitem_choice_option, null);
            item.setText(option.getValue());
            // option is a fresh final variable on each iteration, so each row's listener reports
            // its own entry.
            item.setOnClickListener(v -> {
                dialog.dismiss();
                if (onClick != null) {
                    onClick.itemClick(option);
                }
            });
            list.addView(item);
        }
        Window window = dialog.getWindow();
        // Gravity and size are set on the window before show, so the dialog opens already at the
        // bottom and at full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public interface OnClick {
        void itemClick(CashBusOptionEntity option);
    }
}
