/*
 * Holds the about screen's views, each looked up once by id from the root view when the binding is
 * built, so callers reach them as fields instead of calling findViewById again. A field stays null
 * if the layout has no view with that id. rlWhatsapp is a LinearLayout, and the other eight fields
 * are TextViews.
 */
package com.ixritia.zpoolp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import res.R;

public class CashbusaboutLayoutBinding extends ViewDataBinding {

    public final TextView tvVersion;
    public final TextView backBtn;
    public final TextView checkAppUpdates;
    public final TextView faceBook;
    public final TextView webSite;
    public final TextView hotLine;
    public final LinearLayout rlWhatsapp;
    public final TextView tvWhatsapp;
    public final TextView supportEmail;

    public CashbusaboutLayoutBinding(View root) {
        super(root);
        tvVersion = root.findViewById(R.id.tv_version);
        backBtn = root.findViewById(R.id.back_btn);
        checkAppUpdates = root.findViewById(R.id.check_app_updates);
        faceBook = root.findViewById(R.id.face_book);
        webSite = root.findViewById(R.id.web_site);
        hotLine = root.findViewById(R.id.hot_line);
        rlWhatsapp = root.findViewById(R.id.rl_whatsapp);
        tvWhatsapp = root.findViewById(R.id.tv_whatsapp);
        supportEmail = root.findViewById(R.id.support_email);
    }
}
