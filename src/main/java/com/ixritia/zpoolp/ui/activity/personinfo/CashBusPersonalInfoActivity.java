/*
 * Collects a user's personal details for a product, along with an optional ID card photo and a
 * required face photo or liveness photo, and sends them through the presenter. initData reads the
 * intent extras and asks for the option lists. showInfoElements fills the four option lists, wires
 * the pickers, applies the read-only lock and only then requests the saved user info, so
 * showUserInfo can match stored values against populated lists. Photo taps set photoSource, pass
 * through the camera permission check and reach openCamera. openCamera stores the output target in
 * imageUri or photoPath; onActivityResult then reads the image back, compresses it and uploads it.
 * The upload callbacks store the returned image strings that validateForm checks and the submit
 * map sends.
 */
package com.ixritia.zpoolp.ui.activity.personinfo;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixritia.zpoolp.databinding.CashbusactivityPersonanInfoBinding;
import com.ixritia.zpoolp.entity.CashBusOptionEntity;
import com.ixritia.zpoolp.entity.CashBusPersonalInfoElementEntity;
import com.ixritia.zpoolp.entity.CashBusUserInfoEntity;
import com.ixritia.zpoolp.ui.base.CashBusBaseActivity;
import com.ixritia.zpoolp.ui.fragment.CashBusMainActivity;
import com.ixritia.zpoolp.ui.myview.CashBusChangeDatePopwindow2;
import com.ixritia.zpoolp.ui.myview.CashBusChoiceMessageDialog;
import com.ixritia.zpoolp.ui.myview.CashBusConnectDialog;
import com.ixritia.zpoolp.ui.myview.CashBusTipsDialog;
import com.ixritia.zpoolp.ui.presenter.CashBusPersonalInfoPresenter;

import res.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import permission.PermissionCallback;
import permission.PermissionRequester;

import loading.LoadingHelper;

import contract.PersonalInfoView;

import util.ImageUtils;
import util.LogUtils;

/**
 * Acts as the presenter's view, receiving option lists, user info, upload results and submit
 * success, and as the callback target of its own PermissionRequester.
 */
public class CashBusPersonalInfoActivity extends CashBusBaseActivity<CashBusPersonalInfoPresenter, ViewDataBinding> implements PersonalInfoView, PermissionCallback {

    /**
     * Evaluated once per instance; it picks how onActivityResult reads the capture, and it matches
     * the SDK check openCamera uses to choose a MediaStore URI over a file path.
     */
    public boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;


    /**
     * Holds the downsampled decode from the pre-Q capture path; each capture overwrites it, and
     * onDestroy recycles it.
     */
    public Bitmap rawBitmap;//原始图

    public CashbusactivityPersonanInfoBinding binding;
    /**
     * Filled by onIdCardImageUploaded or by the saved user info; validateForm needs it only when
     * the has-ID box is checked.
     */
    public String idCardImg;
    /**
     * Filled by onFaceImageUploaded or by the saved user info, and reset to an empty string by the
     * delete button, so validateForm rejects submit until a new upload completes.
     */
    public String faceImg;
    /**
     * Each of these four ints holds the parsed key of the chosen option and keeps its default of 0
     * until a picker or the prefill sets it.
     */
    public int gender;
    public int maritalStatus;
    public int childrenNumber;
    public int educationLevel;
    /**
     * The four lists start empty and are filled only by showInfoElements; the pickers show them
     * and showUserInfo searches them.
     */
    public List<CashBusOptionEntity> maritalOptions = new ArrayList<>();
    public List<CashBusOptionEntity> genderOptions = new ArrayList<>();
    public List<CashBusOptionEntity> childrenOptions = new ArrayList<>();
    public List<CashBusOptionEntity> educationOptions = new ArrayList<>();
    /**
     * Rebuilt on every submit tap, so no value from an earlier attempt carries over.
     */
    public HashMap infoMap;
    /**
     * Defaults to -1 when the extra is missing; the value 3 locks the form in showInfoElements and
     * makes ID card taps do nothing.
     */
    public int verifyStatus;

    /**
     * Set by showUserInfo; it decides which permissions the photo dialog checks and which dialog
     * onPermissionResult reopens.
     */
    public boolean livingCheck;
    public String productId;
    /**
     * Copied from the user info; the value 2 makes the liveness button show a tips dialog instead
     * of a capture.
     */
    public int checkLivingState;
    public Bitmap idCardBitmap;
    public Bitmap faceBitmap;
    /**
     * Created lazily by requestCameraPermission and then reused, which lets its dialog-showing
     * check prevent stacked requests.
     */
    public PermissionRequester permissionRequester = null;
    /**
     * Marks what the next capture is for: 0 liveness, 1 face photo, 2 ID card, as set by the click
     * handlers; openCamera and onPermissionResult branch on it.
     */
    public int photoSource = 0;


    /**
     * Absolute path of the file created for a capture below Android 10; onActivityResult decodes
     * it.
     */
    public String photoPath;

    /**
     * The output URI last handed to the camera; onActivityResult reads it on Android 10 and above.
     */
    public Uri imageUri;// 声明一个Uri类型的共享变量


    @Override
    public void showLoading() {
        LoadingHelper.show(this);
    }


    @Override
    public void initData() {
        super.initData();
        productId = getIntent().getStringExtra("productId");
        verifyStatus = getIntent().getIntExtra("verifyStatus", -1);
        presenter.getInfoElements(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        //初始化设置点击进行筛选
        binding.etBirthday.setInputType(InputType.TYPE_NULL);
        binding.etGender.setInputType(InputType.TYPE_NULL);
        binding.etMaritalStatus.setInputType(InputType.TYPE_NULL);
        binding.etChildrenNumber.setInputType(InputType.TYPE_NULL);
        binding.etEducation.setInputType(InputType.TYPE_NULL);

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Choosing the has-ID option shows the image slot and hides the tip that validateForm
        // shows when neither box is checked.
        binding.llHasIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.cbHasIdCard.setChecked(true);
                binding.cbNoIdCard.setChecked(false);
                binding.ivIdCard.setVisibility(View.VISIBLE);
                binding.tvIdCardTip.setVisibility(View.GONE);

            }
        });


        // Choosing no ID hides the slot; any uploaded idCardImg stays in memory, but submit sends
        // an empty string while this box is checked.
        binding.llNoIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.cbHasIdCard.setChecked(false);
                binding.cbNoIdCard.setChecked(true);
                binding.ivIdCard.setVisibility(View.GONE);
                binding.tvIdCardTip.setVisibility(View.GONE);
            }
        });

        binding.ivIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ID card capture is blocked once the form is locked.
                if (verifyStatus == 3) {
                    return;
                }
                // Skips the photo dialog and opens the camera directly with request code 1001 when
                // the camera permission is already granted.
                photoSource = 2;
                if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                    openCamera(1001);
                } else {
                    requestCameraPermission();
                }
            }
        });


        binding.ivFaceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button and the shown face image both reopen the same dialog for a new
                // face capture.
                photoSource = 1;
                showTakePhotoDialog(CashBusPersonalInfoActivity.this, getString(R.string.take_photo));
            }
        });


        binding.ivFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSource = 1;
                showTakePhotoDialog(CashBusPersonalInfoActivity.this, getString(R.string.take_photo));
            }
        });

        binding.ivConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog loads its content for the current productId.
                CashBusConnectDialog dialog = new CashBusConnectDialog(CashBusPersonalInfoActivity.this);
                dialog.loadProductData(productId);
            }
        });

        binding.ivLivenessAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than 2 allows a liveness capture; with 2, the dialog's button
                // returns to the main activity with FLAG_ACTIVITY_CLEAR_TOP and closes this
                // screen.
                if (checkLivingState != 2) {
                    photoSource = 0;
                    showTakePhotoDialog(CashBusPersonalInfoActivity.this, getString(R.string.liveness_tips));
                } else {
                    final CashBusTipsDialog dialog = new CashBusTipsDialog(CashBusPersonalInfoActivity.this);
                    dialog.show(getString(R.string.liveness_faile_finally));
                    dialog.setButtonListener(new CashBusTipsDialog.buttonClickListener() {
                        @Override
                        public void onClickListener() {
                            Intent intent = new Intent(CashBusPersonalInfoActivity.this, CashBusMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        });

        binding.ivDeleteFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the empty face slot and clears faceImg, so validateForm fails until a
                // new face image is uploaded.
                binding.ivFaceAdd.setVisibility(View.VISIBLE);
                binding.ivFace.setImageDrawable(null);
                binding.ivFace.setVisibility(View.GONE);
                binding.ivDeleteFace.setVisibility(View.GONE);
                faceBitmap.recycle();
                faceBitmap = null;
                faceImg = "";
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is built or sent when any check in validateForm fails.
                if (!validateForm()) {
                    return;
                }
                infoMap = new HashMap();
                // The map always carries type 1 and sends blank text fields as empty strings, not
                // as missing keys.
                infoMap.put("type", 1);
                infoMap.put("firstName", binding.etFirstName.getText().toString().trim());
                if (TextUtils.isEmpty(binding.etMiddleName.getText().toString().trim())) {
                    infoMap.put("middleName", "");
                } else {
                    infoMap.put("middleName", binding.etMiddleName.getText().toString().trim());
                }
                // The ID image is sent only when the has-ID box is checked; otherwise its value is
                // an empty string.
                if (binding.cbHasIdCard.isChecked()) {
                    infoMap.put("idCardImg", idCardImg);
                } else {
                    infoMap.put("idCardImg", "");
                }
                infoMap.put("lastName", binding.etLastName.getText().toString().trim());
                infoMap.put("birthday", binding.etBirthday.getText().toString().trim());
                infoMap.put("gender", gender);
                infoMap.put("maritalStatus", maritalStatus);
                infoMap.put("childrenNumber", childrenNumber);
                infoMap.put("educationLevel", educationLevel);
                infoMap.put("faceImg", faceImg);
                // The presenter calls onSubmitSuccess when the submit succeeds, and that closes
                // the screen.
                presenter.submitPersonalInfo(CashBusPersonalInfoActivity.this, infoMap);


            }
        });
    }

    /**
     * 表单验证
     */
    private boolean validateForm() {
        // Checks run in screen order and stop at the first failure, which shows that row's error
        // and a toast; the ID choice check also scrolls to the top so its tip can be seen.
        if (!binding.cbHasIdCard.isChecked() && !binding.cbNoIdCard.isChecked()) {
            binding.tvIdCardTip.setVisibility(View.VISIBLE);
            binding.scrollView.fullScroll(ScrollView.FOCUS_UP);
            binding.tvIdCardTip.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(binding.etFirstName.getText().toString().trim())) {
            binding.llFirstName.showError("", false);
            ToastUtils.showShort(getResources().getString(R.string.t_user_msg_no_first_name));
            return false;
        }
        if (TextUtils.isEmpty(binding.etLastName.getText().toString().trim())) {
            binding.llLastName.showError("", false);
            ToastUtils.showShort(getResources().getString(R.string.t_user_msg_no_last_name));
            return false;
        }
        if (TextUtils.isEmpty(binding.etBirthday.getText().toString().trim())) {
            binding.llBirthday.showError("", false);
            ToastUtils.showShort(getResources().getString(R.string.t_user_msg_no_birth));
            return false;
        }
        if (TextUtils.isEmpty(binding.etGender.getText().toString().trim())) {
            binding.llGender.showError("", false);
            ToastUtils.showShort(getResources().getString(R.string.t_user_msg_no_gender));
            return false;
        }
        // The picker fields are tested without trimming, since only the dialogs write their text.
        if (TextUtils.isEmpty(binding.etMaritalStatus.getText().toString())) {
            binding.llMaritalStatus.showError("", false);
            ToastUtils.showShort(getResources().getString(R.string.t_user_msg_no_marital));
            return false;
        }
        if (TextUtils.isEmpty(binding.etChildrenNumber.getText().toString())) {
            binding.llChildrenNumber.showError("", false);
            ToastUtils.showShort(getResources().getString(R.string.t_user_msg_no_child_num));
            return false;
        }
        if (TextUtils.isEmpty(binding.etEducation.getText().toString())) {
            binding.llEducation.showError("", false);
            ToastUtils.showShort(getResources().getString(R.string.t_user_msg_no_education));
            return false;
        }
        // An ID image is required only after the user says they have an ID card.
        if (binding.cbHasIdCard.isChecked() && TextUtils.isEmpty(idCardImg)) {
            ToastUtils.showShort(getResources().getString(R.string.t_user_msg_no_idcard));
            return false;
        }

        // A face image is required in both the liveness layout and the photo layout.
        if (TextUtils.isEmpty(faceImg)) {
            ToastUtils.showShort(getResources().getString(R.string.t_user_msg_no_face));
            return false;
        }
        return true;
    }

    @Override
    public void showUserInfo(CashBusUserInfoEntity.DataBean bean) {
        // A null bean leaves the form unchanged.
        if (null != bean) {

            checkLivingState = bean.getCheckLivingState();
            // States 1 and 2 switch to the liveness layout; any other state shows the photo
            // layout, and livingCheck follows the same split.
            if (bean.getCheckLivingState() == 1 || bean.getCheckLivingState() == 2) {
                livingCheck = true;
                binding.llLiveness.setVisibility(View.VISIBLE);
                binding.llFacePhoto.setVisibility(View.GONE);
                binding.tvFaceTitle.setText(getString(R.string.liveness_tips));
                // A stored face image is shown only when a first name is also stored; faceImg is
                // then taken from the server, so no new upload is needed to submit.
                if (!TextUtils.isEmpty(bean.getFaceImg()) && !TextUtils.isEmpty(bean.getFirstName())) {
                    faceImg = bean.getFaceImg();
                    binding.ivLivenessAdd.setVisibility(View.GONE);
                    binding.ivLiveness.setVisibility(View.VISIBLE);
                    // The stored image path is appended to a fixed host prefix before Glide loads
                    // it.
                    Glide.with(this).load("https://files.cashbus.example/" + bean.getFaceImg()).into(binding.ivLiveness);
                }
            } else {
                livingCheck = false;
                binding.llFacePhoto.setVisibility(View.VISIBLE);
                binding.llLiveness.setVisibility(View.GONE);
                binding.tvFaceTitle.setText(getString(R.string.select_photo));
                if (!TextUtils.isEmpty(bean.getFaceImg()) && !TextUtils.isEmpty(bean.getFirstName())) {
                    faceImg = bean.getFaceImg();
                    binding.ivFaceAdd.setVisibility(View.GONE);
                    binding.ivFace.setVisibility(View.VISIBLE);
                    Glide.with(this).load("https://files.cashbus.example/" + bean.getFaceImg()).into(binding.ivFace);
                }
            }

            if (!TextUtils.isEmpty(bean.getBirthday())) {
                // Keeps only the first eleven characters of the stored birthday.
                String birthdayStr = bean.getBirthday().substring(0, 11);
                binding.etBirthday.setText(birthdayStr);
            }

            // A stored ID image checks the has-ID box and fills idCardImg, so validateForm accepts
            // it as it is.
            if (!TextUtils.isEmpty(bean.getIdCardImg())) {
                idCardImg = bean.getIdCardImg();
                binding.cbHasIdCard.setChecked(true);
                binding.ivIdCard.setVisibility(View.VISIBLE);
                Glide.with(this).load("https://files.cashbus.example/" + bean.getIdCardImg()).into(binding.ivIdCard);
            }
            // With no stored ID image but a stored first name, the no-ID box is checked, so a user
            // with saved data does not have to choose again.
            if (TextUtils.isEmpty(bean.getIdCardImg()) && !TextUtils.isEmpty(bean.getFirstName())) {
                binding.cbNoIdCard.setChecked(true);
            }
            binding.etFirstName.setText(bean.getFirstName());
            binding.etMiddleName.setText(bean.getMiddleName());
            binding.etLastName.setText(bean.getLastName());


            // Each loop compares option keys with the stored value and has no break, so if two
            // keys match, the last one sets both the text and the int. A match is possible only if
            // showInfoElements has already filled the lists.
            for (CashBusOptionEntity genderOption : genderOptions) {
                if (genderOption.getKey().equals(bean.getGender())) {
                    binding.etGender.setText(genderOption.getValue());
                    gender = Integer.parseInt(genderOption.getKey());
                }
            }

            for (CashBusOptionEntity maritalOption : maritalOptions) {
                if (maritalOption.getKey().equals(bean.getMaritalStatus())) {
                    binding.etMaritalStatus.setText(maritalOption.getValue());
                    maritalStatus = Integer.parseInt(maritalOption.getKey());
                }
            }

            for (CashBusOptionEntity childrenOption : childrenOptions) {
                if (childrenOption.getKey().equals(bean.getChildrenNumber())) {
                    binding.etChildrenNumber.setText(childrenOption.getValue());
                    childrenNumber = Integer.parseInt(childrenOption.getKey());
                }
            }
            for (CashBusOptionEntity educationOption : educationOptions) {
                if (educationOption.getKey().equals(bean.getEducationLevel())) {
                    binding.etEducation.setText(educationOption.getValue());
                    educationLevel = Integer.parseInt(educationOption.getKey());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 covers face and liveness captures; a cancelled capture leaves the form
        // unchanged.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // On Android 10 and above the view loads the MediaStore URI; otherwise the file is
                // decoded.
                if (isAndroidQ) {
                    binding.ivFaceAdd.setVisibility(View.GONE);
                    binding.ivFace.setVisibility(View.VISIBLE);
                    binding.ivFace.setImageURI(imageUri);
                } else {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // A sample size of 16 reads every sixteenth pixel on each side, so a 4000×3200
                    // photo decodes to 250×200.
                    opts.inSampleSize = 16;//读取的大小为原图的宽高分之一
                    rawBitmap = BitmapFactory.decodeFile(photoPath, opts);
                    binding.ivFaceAdd.setVisibility(View.GONE);
                    binding.ivFace.setVisibility(View.VISIBLE);
                    binding.ivFace.setImageBitmap(rawBitmap);
                }
                binding.ivDeleteFace.setVisibility(View.VISIBLE);
                // Reading the bitmap back from the view gives both branches one code path;
                // uploadFaceImage then disables submit until onFaceImageUploaded runs.
                faceBitmap = ImageUtils.compress(((BitmapDrawable) binding.ivFace.getDrawable()).getBitmap(), 100);
                uploadFaceImage(faceBitmap);
            }
        }

        // Request code 1001 is the ID card capture, handled the same way, except that submit is
        // never disabled.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (isAndroidQ) {
                    binding.ivIdCard.setImageURI(imageUri);
                } else {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = 16;//读取的大小为原图的宽高分之一
                    rawBitmap = BitmapFactory.decodeFile(photoPath, opts);
                    binding.ivIdCard.setImageBitmap(rawBitmap);
                }
                idCardBitmap = ImageUtils.compress(((BitmapDrawable) binding.ivIdCard.getDrawable()).getBitmap(), 100);
                uploadIdCardImage(idCardBitmap);
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRecycled checks stop a second recycle of a bitmap that was already released.
        if (null != rawBitmap && !rawBitmap.isRecycled()) {
            rawBitmap.recycle();
            rawBitmap = null;
        }
        // The delete-face handler recycles faceBitmap and sets it to null, and this check skips it
        // in that case.
        if (null != faceBitmap && !faceBitmap.isRecycled()) {
            faceBitmap.recycle();
            faceBitmap = null;
        }
    }


    @Override
    public void onSubmitSuccess() {
        // Called by the presenter after a successful submit.
        finish();
    }

    @Override
    public int getLayoutId() {
        // Names the same layout that initContentView inflates through data binding.
        return R.layout.cashbusactivity_personan_info;
    }

    @Override
    public CashBusPersonalInfoPresenter createPresenter() {
        return new CashBusPersonalInfoPresenter(this);
    }

    @Override
    public void initContentView() {
        // Stores the typed binding that every handler and callback in this class uses.
        binding = DataBindingUtil.setContentView(this, R.layout.cashbusactivity_personan_info);
        super.initContentView();
    }

    @Override
    public void showInfoElements(CashBusPersonalInfoElementEntity.DataBean bean) {
        // Option lists and picker listeners are set up only for a non-null bean; the lock and the
        // user-info request below run either way.
        if (null != bean) {
            for (CashBusPersonalInfoElementEntity.DataBean.ChildrenNumberBean childrenNumberBean : bean.getChildrenNumber()) {
                // Each option pairs the item's value, used as the key, with its English name, used
                // as the text shown.
                childrenOptions.add(new CashBusOptionEntity(childrenNumberBean.getValue(), childrenNumberBean.getEn_name()));
            }

            for (CashBusPersonalInfoElementEntity.DataBean.MaritalStatusBean maritalStatusBean : bean.getMaritalStatus()) {
                maritalOptions.add(new CashBusOptionEntity(maritalStatusBean.getValue(), maritalStatusBean.getEn_name()));
            }

            for (CashBusPersonalInfoElementEntity.DataBean.EducationLevelBean educationLevel : bean.getEducationLevel()) {
                educationOptions.add(new CashBusOptionEntity(educationLevel.getValue(), educationLevel.getEn_name()));
            }

            for (CashBusPersonalInfoElementEntity.DataBean.GenderBean genderBean : bean.getGender()) {
                genderOptions.add(new CashBusOptionEntity(genderBean.getValue(), genderBean.getEn_name()));
            }

            // Each picker hides the keyboard, opens a bottom dialog over one option list, and on
            // selection writes the shown text and parses the key into its int field.
            binding.llGender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(binding.etGender);
                    CashBusChoiceMessageDialog choiceMessageDialog = new CashBusChoiceMessageDialog(CashBusPersonalInfoActivity.this, genderOptions, getResources().getString(R.string.gender));
                    choiceMessageDialog.setOnClick(new CashBusChoiceMessageDialog.OnClick() {
                        @Override
                        public void itemClick(CashBusOptionEntity option) {
                            binding.etGender.setText(option.getValue());
                            gender = Integer.parseInt(option.getKey());
                        }
                    });
                    choiceMessageDialog.bottom_show();
                }
            });

            binding.llBirthday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(binding.etBirthday);
                    CashBusChangeDatePopwindow2 popwindow = new CashBusChangeDatePopwindow2(CashBusPersonalInfoActivity.this);
                    // The picker starts on today's date; Calendar months count from zero, so one
                    // is added.
                    Calendar calendar = Calendar.getInstance();
                    String year = calendar.get(Calendar.YEAR) + "";
                    String month = calendar.get(Calendar.MONTH) + 1 + "";
                    String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
                    popwindow.setDate(year, month, day);
                    popwindow.showAtLocation(binding.llRoot, Gravity.BOTTOM, 0, 0);
                    popwindow.setBirthdayListener(new CashBusChangeDatePopwindow2.OnBirthListener() {
                        @Override
                        public void onClick(String year, String monthLabel, String month, String day) {
                            // Day and month are padded to two digits, so day "5", month "3" and
                            // year "1990" become "05-03-1990".
                            if (day.length() == 1) {
                                day = "0" + day;
                            }
                            if (month.length() == 1) {
                                month = "0" + month;
                            }
                            String date = day + "-" + month + "-" + year;
                            binding.etBirthday.setText(date);
                        }
                    });
                }
            });

            binding.llMaritalStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving focus to the row takes it away from the text field before the
                    // keyboard is hidden.
                    binding.llMaritalStatus.requestFocus();
                    hideKeyboard(binding.etMaritalStatus);
                    CashBusChoiceMessageDialog choiceMessageDialog = new CashBusChoiceMessageDialog(CashBusPersonalInfoActivity.this, maritalOptions, getResources().getString(R.string.marital_status));
                    choiceMessageDialog.setOnClick(new CashBusChoiceMessageDialog.OnClick() {
                        @Override
                        public void itemClick(CashBusOptionEntity option) {
                            binding.etMaritalStatus.setText(option.getValue());
                            maritalStatus = Integer.parseInt(option.getKey());
                        }
                    });
                    choiceMessageDialog.bottom_show();
                }
            });

            binding.llChildrenNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.llChildrenNumber.requestFocus();
                    hideKeyboard(binding.etChildrenNumber);
                    CashBusChoiceMessageDialog choiceMessageDialog = new CashBusChoiceMessageDialog(CashBusPersonalInfoActivity.this, childrenOptions, getResources().getString(R.string.number_of_children));
                    choiceMessageDialog.setOnClick(new CashBusChoiceMessageDialog.OnClick() {
                        @Override
                        public void itemClick(CashBusOptionEntity option) {
                            binding.etChildrenNumber.setText(option.getValue());
                            childrenNumber = Integer.parseInt(option.getKey());
                        }
                    });
                    choiceMessageDialog.bottom_show();
                }
            });

            binding.llEducation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.llEducation.requestFocus();
                    hideKeyboard(binding.etEducation);
                    CashBusChoiceMessageDialog choiceMessageDialog = new CashBusChoiceMessageDialog(CashBusPersonalInfoActivity.this, educationOptions, getResources().getString(R.string.level_of_education));
                    choiceMessageDialog.setOnClick(new CashBusChoiceMessageDialog.OnClick() {
                        @Override
                        public void itemClick(CashBusOptionEntity option) {
                            binding.etEducation.setText(option.getValue());
                            educationLevel = Integer.parseInt(option.getKey());
                        }
                    });
                    choiceMessageDialog.bottom_show();
                }
            });


        }

        // With verifyStatus 3 every input and the submit button are disabled and submit turns
        // grey; the ID card image stays enabled, but its handler returns early.
        if (verifyStatus == 3) {
            binding.llFirstName.setEnabled(false);
            binding.etFirstName.setEnabled(false);
            binding.llMiddleName.setEnabled(false);
            binding.etMiddleName.setEnabled(false);
            binding.etLastName.setEnabled(false);
            binding.llLastName.setEnabled(false);
            binding.llBirthday.setEnabled(false);
            binding.etBirthday.setEnabled(false);
            binding.llGender.setEnabled(false);
            binding.etGender.setEnabled(false);
            binding.llMaritalStatus.setEnabled(false);
            binding.etMaritalStatus.setEnabled(false);
            binding.llChildrenNumber.setEnabled(false);
            binding.etChildrenNumber.setEnabled(false);
            binding.llEducation.setEnabled(false);
            binding.etEducation.setEnabled(false);
            binding.ivFaceAdd.setEnabled(false);
            binding.ivFace.setEnabled(false);
            binding.ivDeleteFace.setVisibility(View.GONE);
            binding.btnSubmit.setBackground(getResources().getDrawable(R.drawable.cashbusbg_bcbcbc_12));
            binding.btnSubmit.setEnabled(false);
        }
        // Requested last, so showUserInfo runs after the option lists exist.
        presenter.getUserInfo(this, productId);
    }

    /**
     * 身份证图片上传完成
     */
    @Override
    public void onIdCardImageUploaded(String idImgUrl) {
        // Only stores the returned string; the submit button is left as it is.
        this.idCardImg = idImgUrl;
    }

    /**
     * 自拍照片上传完成
     */
    @Override
    public void onFaceImageUploaded(String faceImgUrl) {
        this.faceImg = faceImgUrl;
        // Undoes the disable from uploadFaceImage by enabling submit and restoring its active
        // background.
        binding.btnSubmit.setEnabled(true);
        binding.btnSubmit.setBackgroundResource(R.drawable.cashbusbg_f27502_10);
    }

    @Override
    public void hideLoading() {
        // Paired with showLoading; both simply pass this activity to LoadingHelper.
        LoadingHelper.dismiss(this);
    }

    /**
     * 上传自拍照片
     */
    public final void uploadFaceImage(Bitmap faceBitmap) {
        // A null bitmap sends nothing and leaves submit enabled.
        if (null != faceBitmap) {
            HashMap map = new HashMap<>();
            map.put("file", ImageUtils.toRequestBody(faceBitmap));
            // Submit stays disabled during the upload, so the form cannot be sent before faceImg
            // holds the new result.
            binding.btnSubmit.setEnabled(false);
            binding.btnSubmit.setBackgroundResource(R.drawable.cashbusbg_bcbcbc_10);
            presenter.uploadFaceImage(this, map);
        }
    }

    /**
     * 上传身份证照片
     */

    public final void uploadIdCardImage(Bitmap idCardBitmap) {
        // The ID card upload sends the same single "file" part but never touches the submit
        // button.
        if (null != idCardBitmap) {
            HashMap map = new HashMap<>();
            map.put("file", ImageUtils.toRequestBody(idCardBitmap));
            presenter.uploadIdCardImage(this, map);
        }
    }


    @Override
    public void onPermissionResult(int requestCode, String permission, int resultCode) {
        // 159 is the code requestCameraPermission uses; result 1 resumes the interrupted action,
        // and result 2 starts the request again.
        if (requestCode == 159) {
            if (resultCode == 1) {
                if (null != permissionRequester) {
                    permissionRequester.dismissDialog();
                    // Liveness mode reopens the liveness dialog unless the request came from the
                    // ID card; otherwise source 1 reopens the photo dialog and source 2 opens the
                    // camera with 1001. Source 0 without livingCheck does nothing.
                    if (livingCheck && photoSource != 2) {
                        showTakePhotoDialog(CashBusPersonalInfoActivity.this, getString(R.string.liveness_tips));
                    } else {
                        if (photoSource == 1) {
                            showTakePhotoDialog(CashBusPersonalInfoActivity.this, getString(R.string.take_photo));
                        } else if (photoSource == 2) {
                            openCamera(1001);
                        }
                    }
                }
            }
            if (resultCode == 2) {
                requestCameraPermission();
            }
        }
    }

    public final void onPermissionsGranted() {
        // Opens the camera with 1000, the request code that onActivityResult handles as a face or
        // liveness image.
        openCamera(1000);
    }

    /**
     * 请求相机权限
     */
    public void requestCameraPermission() {
        String tip = getString(R.string.permission_tishi);
        // The requester is built once with this activity as context and callback, and then reused.
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this, this, this, true, tip);
        }
        // Returns early while its dialog is open, so repeated taps do not stack requests.
        if (permissionRequester.isDialogShowing()) {
            return;
        }
        permissionRequester.request(159, Manifest.permission.CAMERA);
    }

    /**
     * 拍照对话框
     */
    public final void showTakePhotoDialog(final Context context, String text) {
        // Builds a cancelable dialog whose title is the given text; its confirm button closes the
        // dialog before any camera or permission step.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle);
        View view = View.inflate(context, R.layout.cashbusdialog_take_photo, null);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(text);
        View btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liveness mode also checks WRITE_EXTERNAL_STORAGE before opening the camera;
                // photo mode checks only CAMERA. Both open with request code 1000 once the check
                // passes.
                if (livingCheck) {
                    if (PermissionUtils.isGranted(Manifest.permission.CAMERA) && PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        dialog.dismiss();
                        onPermissionsGranted();
                    } else {
                        dialog.dismiss();
                        requestCameraPermission();
                    }

                } else {
                    if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                        dialog.dismiss();
                        openCamera(1000);
                    } else {
                        dialog.dismiss();
                        requestCameraPermission();
                    }
                }
            }
        });
        dialog.show();
    }


    /**
     * 打开相机
     */
    public void openCamera(int requestCode) {

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoUri = null;
            // Android 10 and above write through a MediaStore URI; older versions use a file in
            // the app's external pictures folder, and photoPath is updated only on that path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android 10
                photoUri = createImageUri();
            } else {
                File file = createImageFile();
                // A null file means storage is not mounted; the method shows a toast and does not
                // launch the camera.
                if (file == null) {
                    ToastUtils.showShort("Unable to create photo file. Please check storage availability.");
                    return;
                }
                photoPath = file.getAbsolutePath();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android 7.0
                    // From Android 7 a FileProvider content URI with the package name plus
                    // ".fileprovider" as its authority replaces the file URI for the camera app.
                    photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                } else {
                    photoUri = Uri.fromFile(file);
                }
            }
            // A null URI from createImageUri, caused by unmounted storage or a failed insert,
            // stops the launch here.
            if (photoUri == null) {
                ToastUtils.showShort("Unable to prepare camera photo. Please try again.");
                return;
            }
            // Saved before launch because onActivityResult reads imageUri after the camera
            // returns.
            imageUri = photoUri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The read and write grants, attached through ClipData as well, give the camera
                // app access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setClipData(ClipData.newUri(getContentResolver(), "camera photo", photoUri));//主动授权
            } else {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            // Adds the camera-facing extra with 0 for the ID card and 1 for the face photo;
            // liveness captures add no extra.
            if (photoSource == 2) {
                //后置摄像头
                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
            } else if (photoSource == 1) {
                //前置摄像头
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            }
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils.e("openCamera", "Failed to launch camera: " + e);
            ToastUtils.showShort("Cannot open camera. Please check camera permission and try again.");
        }
    }

    public final File createImageFile() throws IOException {
        // Names the file from the current time to the second, so two captures in the same second
        // get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A missing or uncreatable directory throws, and openCamera's catch reports it; an
        // unmounted storage state returns null instead.
        if (picturesDir == null) {
            throw new IOException("External pictures directory is unavailable");
        }
        if (!picturesDir.exists() && !picturesDir.mkdirs()) {
            throw new IOException("Unable to create pictures directory");
        }
        File imageFile = new File(picturesDir, timeStamp + ".jpg");
        if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(imageFile))) {
            return imageFile;
        } else {
            return null;
        }
    }

    /**
     * android 10 以上创建uri
     */
    public final Uri createImageUri() {
        // Returns null when external storage is not mounted, and openCamera then stops with a
        // toast.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        String timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageName = timeFormat + ".jpg";
        // ContentValues是我们希望这条记录被创建时包含的数据信息
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Places the image in a subfolder of Pictures; every caller already runs on Android 10
            // or above, so this condition holds there.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/CashBus");
        }
        // The new row's URI, or null if the insert fails, is the camera's output target.
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
