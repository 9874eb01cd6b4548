/*
 * Gathers the personal info screen's views into final fields, resolving each one by id from the
 * root view once, in the constructor. The form has three name fields typed into EditTexts and five
 * date and option values shown in TextViews. Each field also has a CashBusInfoItemView row that
 * can be marked wrong. The rest are image views and checkboxes for the photo and ID sections, a
 * scroll view and a submit button. Screens work through these fields rather than searching the
 * view hierarchy themselves.
 */
package com.ixritia.zpoolp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixritia.zpoolp.ui.myview.CashBusInfoItemView;

import res.R;

/**
 * Binding of res/layout/cashbusactivity_personan_info.xml: the views the personal info screen uses.
 */
public class CashbusactivityPersonanInfoBinding extends ViewDataBinding {

    /**
     * Birthday and the four option values are declared as TextView, unlike the three name fields
     * below, which are EditText.
     */
    public final TextView etBirthday;
    public final TextView etGender;
    public final TextView etMaritalStatus;
    public final TextView etChildrenNumber;
    public final TextView etEducation;
    public final EditText etFirstName;
    public final EditText etMiddleName;
    public final EditText etLastName;
    public final ImageView ivBack;
    public final LinearLayout llHasIdCard;
    public final LinearLayout llNoIdCard;
    /**
     * Nothing in this binding links the two CheckBoxes, so keeping at most one of them checked is
     * up to the code that uses them.
     */
    public final CheckBox cbHasIdCard;
    public final CheckBox cbNoIdCard;
    public final ImageView ivIdCard;
    public final TextView tvIdCardTip;
    public final ImageView ivFaceAdd;
    public final ImageView ivFace;
    public final ImageView ivConnect;
    public final ImageView ivLivenessAdd;
    public final ImageView ivLiveness;
    public final ImageView ivDeleteFace;
    public final Button btnSubmit;
    public final ScrollView scrollView;
    /**
     * These row views are separate from the field views above. Each offers showError, which sets
     * the error background color when the row is not valid and clears the background otherwise.
     */
    public final CashBusInfoItemView llFirstName;
    public final CashBusInfoItemView llMiddleName;
    public final CashBusInfoItemView llLastName;
    public final CashBusInfoItemView llBirthday;
    public final CashBusInfoItemView llGender;
    public final CashBusInfoItemView llMaritalStatus;
    public final CashBusInfoItemView llChildrenNumber;
    public final CashBusInfoItemView llEducation;
    public final LinearLayout llLiveness;
    public final LinearLayout llFacePhoto;
    public final TextView tvFaceTitle;
    public final LinearLayout llRoot;

    /**
     * A view missing from the inflated layout leaves its field null. Because the fields are final,
     * no later lookup can fill them in.
     */
    public CashbusactivityPersonanInfoBinding(View root) {
        super(root);
        etBirthday = root.findViewById(R.id.et_birthday);
        etGender = root.findViewById(R.id.et_gender);
        etMaritalStatus = root.findViewById(R.id.et_marital_status);
        etChildrenNumber = root.findViewById(R.id.et_children_number);
        etEducation = root.findViewById(R.id.et_education);
        etFirstName = root.findViewById(R.id.et_first_name);
        etMiddleName = root.findViewById(R.id.et_middle_name);
        etLastName = root.findViewById(R.id.et_last_name);
        ivBack = root.findViewById(R.id.iv_back);
        llHasIdCard = root.findViewById(R.id.ll_has_id_card);
        llNoIdCard = root.findViewById(R.id.ll_no_id_card);
        cbHasIdCard = root.findViewById(R.id.cb_has_id_card);
        cbNoIdCard = root.findViewById(R.id.cb_no_id_card);
        ivIdCard = root.findViewById(R.id.iv_id_card);
        tvIdCardTip = root.findViewById(R.id.tv_id_card_tip);
        ivFaceAdd = root.findViewById(R.id.iv_face_add);
        ivFace = root.findViewById(R.id.iv_face);
        ivConnect = root.findViewById(R.id.iv_connect);
        ivLivenessAdd = root.findViewById(R.id.iv_liveness_add);
        ivLiveness = root.findViewById(R.id.iv_liveness);
        ivDeleteFace = root.findViewById(R.id.iv_delete_face);
        btnSubmit = root.findViewById(R.id.btn_submit);
        scrollView = root.findViewById(R.id.scroll_view);
        llFirstName = root.findViewById(R.id.ll_first_name);
        llMiddleName = root.findViewById(R.id.ll_middle_name);
        llLastName = root.findViewById(R.id.ll_last_name);
        llBirthday = root.findViewById(R.id.ll_birthday);
        llGender = root.findViewById(R.id.ll_gender);
        llMaritalStatus = root.findViewById(R.id.ll_marital_status);
        llChildrenNumber = root.findViewById(R.id.ll_children_number);
        llEducation = root.findViewById(R.id.ll_education);
        llLiveness = root.findViewById(R.id.ll_liveness);
        llFacePhoto = root.findViewById(R.id.ll_face_photo);
        tvFaceTitle = root.findViewById(R.id.tv_face_title);
        llRoot = root.findViewById(R.id.ll_root);
    }
}
