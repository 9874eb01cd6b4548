/*
 * Pops up a date picker whose latest selectable date is the moment it was built. Cancel only
 * dismisses it. Confirm dismisses it and, if a listener is set, passes the chosen year, English
 * short month label, month number and day as strings. setDate preselects a date, and
 * setBirthdayListener sets who gets the result.
 */
package com.ixritia.zpoolp.ui.myview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import java.text.DateFormatSymbols;
import java.util.Locale;

import res.R;

/**
 * A birthday picker (up to today); confirm hands the date on, month and day unpadded.
 */
public class CashBusChangeDatePopwindow2 extends PopupWindow {

    private final DatePicker datePicker;
    private OnBirthListener birthListener;

    public CashBusChangeDatePopwindow2(Context context) {
        // The last constructor argument makes the popup focusable. Together with the solid
        // background and outside touch, this lets a tap outside dismiss it.
        super(View.inflate(context, R.layout.cashbuspop_change_date, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.ColorWhite)));
        setOutsideTouchable(true);
        datePicker = view.findViewById(R.id.date_picker);
        datePicker.setMaxDate(System.currentTimeMillis());
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            dismiss();
            if (birthListener != null) {
                // DatePicker months run from 0 to 11. Picking March gives getMonth 2, so month
                // becomes 3 and the label is the English short name at index 2, Mar.
                int month = datePicker.getMonth() + 1;
                String monthLabel = new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[datePicker.getMonth()];
                // Month and day go out without zero padding: 5 March 2001 arrives as 2001, Mar, 3,
                // 5.
                birthListener.onClick(String.valueOf(datePicker.getYear()), monthLabel,
                        String.valueOf(month), String.valueOf(datePicker.getDayOfMonth()));
            }
        });
    }

    /** Preselects a date; month is 1-based. */
    public void setDate(String year, String month, String day) {
        // Each part must parse as an integer, or parseInt throws NumberFormatException. Month 1
        // becomes the picker's month 0.
        datePicker.updateDate(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
    }

    public void setBirthdayListener(OnBirthListener birthListener) {
        this.birthListener = birthListener;
    }

    public interface OnBirthListener {
        void onClick(String year, String monthLabel, String month, String day);
    }
}
