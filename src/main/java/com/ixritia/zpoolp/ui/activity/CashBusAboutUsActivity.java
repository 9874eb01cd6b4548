/*
 * Shows the about-us screen: the app version, contact details fetched by the presenter, and a
 * manual update check. initData asks CashBusAboutUsPresenter for the contact data, which comes
 * back through showAboutUs; the update button asks for version info, which comes back through
 * showAppUpdate. Taps on the Facebook and website rows open the displayed text as a link, and the
 * hotline row opens the dialer. The WhatsApp row copies the number and opens a chat when WhatsApp
 * is installed. Each click target reads its value straight from the text views that showAboutUs
 * filled.
 */
package com.ixritia.zpoolp.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixritia.zpoolp.databinding.CashbusaboutLayoutBinding;
import com.ixritia.zpoolp.entity.CashBusAboutUsEntity;
import com.ixritia.zpoolp.entity.CashBusUpDateAppEntity;
import com.ixritia.zpoolp.ui.base.CashBusBaseActivity;
import com.ixritia.zpoolp.ui.fragment.CashBusMainActivity;
import com.ixritia.zpoolp.ui.myview.CashBusNewVersionDialog;
import com.ixritia.zpoolp.ui.presenter.CashBusAboutUsPresenter;

import res.R;

import statusbar.StatusBarHelper;

import mvp.AboutUsView;

import util.ImageUtils;

public class CashBusAboutUsActivity extends CashBusBaseActivity<CashBusAboutUsPresenter, CashbusaboutLayoutBinding>implements View.OnClickListener,AboutUsView {

    @Override
    public void initStatusBar() {
        StatusBarHelper.apply(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Shows the version name with a V prefix, for example V1.2.0, before any server reply
        // arrives.
        binding.tvVersion.setText("V"+AppUtils.getAppVersionName());
        presenter.queryAboutUs(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        binding.backBtn.setOnClickListener(this);
        binding.checkAppUpdates.setOnClickListener(this);
        binding.faceBook.setOnClickListener(this);
        binding.webSite.setOnClickListener(this);
        binding.hotLine.setOnClickListener(this);
        binding.rlWhatsapp.setOnClickListener(this);
        // Long-pressing the email copies its trimmed text. Returning false leaves the long-click
        // unconsumed, so the view may still handle it further.
        binding.supportEmail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip  = ClipData.newPlainText("text", binding.supportEmail.getText().toString().trim());
                cmb.setPrimaryClip(clip);
                return false;
            }
        });

    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public int getLayoutId() {
        // Besides returning the layout, this sets the status bar colour to R.color.ColorWhite as a
        // side effect.
        setStatusBarColor(this, R.color.ColorWhite);
        return R.layout.cashbusabout_layout;
    }

    @Override
    public CashBusAboutUsPresenter createPresenter() {
        return new CashBusAboutUsPresenter(this);
    }

    /**
     * Reports true only when getPackageInfo finds the package. A missing package throws
     * NameNotFoundException, which is printed and leaves the result false.
     */
    public synchronized boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    @Override
    public void showAboutUs(CashBusAboutUsEntity.DataBean aboutUs) {
        // A null reply leaves every field as the layout defined it.
        if(aboutUs != null){
            binding.faceBook.setText(aboutUs.getFaceBook());
            binding.webSite.setText(aboutUs.getWebsite());
            binding.supportEmail.setText(aboutUs.getSupportEmail());
            binding.hotLine.setText(aboutUs.getSupportHotline());
            // The WhatsApp row is only ever made visible here and never hidden, so with an empty
            // number it keeps its layout visibility.
            if(!TextUtils.isEmpty(aboutUs.getWhatsapp())) {
                binding.rlWhatsapp.setVisibility(View.VISIBLE);
                binding.tvWhatsapp.setText(aboutUs.getWhatsapp());
            }
        }

    }

    @Override
    public void showAppUpdate(CashBusUpDateAppEntity appUpdate) {
        // Compares the installed version code with the server's version string parsed as an
        // integer. With installed 12, a server value of "13" shows the dialog, while "12" or "11"
        // only shows the latest-version toast. A non-numeric string makes parseInt throw.
        if(AppUtils.getAppVersionCode() < Integer.parseInt(appUpdate.getData().getAppVersions())){
            CashBusNewVersionDialog dialog = new CashBusNewVersionDialog(CashBusAboutUsActivity.this);
            dialog.setOnClickAgree(new CashBusNewVersionDialog.OnClickUpdate() {
                @Override
                public void cancel() {
                    // Only when the forced flag equals "1" does cancelling start
                    // CashBusMainActivity with TAG_EXIT set and close this screen; any other value
                    // does nothing further here.
                    if(appUpdate.getData().getAppUpdateForcedSupport().equals("1")) {
                        Intent  intent =new Intent(CashBusAboutUsActivity.this, CashBusMainActivity.class);
                        intent.putExtra("TAG_EXIT",true);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void update() {
                    Intent intent= new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Opens the server's download URL in whatever app handles it, then closes this
                    // screen.
                    Uri content_url = Uri.parse(appUpdate.getData().getAppDownloadUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                    finish();
                }
            });
            dialog.show(appUpdate.getData().getAppUpdateDescribe(),appUpdate.getData().getAppUpdateForcedSupport());
        }else {
            ToastUtils.showShort(R.string.latest_version);
        }
    }

    @Override
    public void onClick(View v) {

        // isFastClick throttles the back, update-check, Facebook and website taps; the hotline and
        // WhatsApp rows have no such guard.
        if(v.getId() == R.id.back_btn) {
            if(ImageUtils.isFastClick())return;
            finish();
        }else if(v.getId() == R.id.check_app_updates) {
            if(ImageUtils.isFastClick())return;
            presenter.checkAppUpdate(this);
        }else if(v.getId() == R.id.face_book) {
            if(ImageUtils.isFastClick())return;
            Intent intent= new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The link is the trimmed text that showAboutUs placed in the view.
            Uri content_url = Uri.parse(binding.faceBook.getText().toString().trim());
            intent.setData(content_url);
            startActivity(intent);
        }else if(v.getId() == R.id.web_site) {
            if(ImageUtils.isFastClick())return;
            Intent intent= new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(binding.webSite.getText().toString().trim());
            intent.setData(content_url);
            startActivity(intent);
        }else if(v.getId() == R.id.hot_line) {
            // ACTION_DIAL only fills the dialer with the hotline number, so no call permission is
            // needed and the user still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + binding.hotLine.getText().toString().trim()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else if(v.getId() == R.id.rl_whatsapp) {
            // The number is copied before the install check, so it reaches the clipboard whether
            // or not WhatsApp can be opened.
            ImageUtils.copyToClipboard(this,binding.tvWhatsapp.getText().toString().trim());
            Toast.makeText(this,"Copy successfully",Toast.LENGTH_SHORT).show();
            if(isAppInstalled(this,"com.whatsapp")) {
                // The chat link is built from the shown number, and setPackage pins the intent to
                // WhatsApp rather than a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="+binding.tvWhatsapp.getText().toString().trim() ));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.whatsapp");
                startActivity(intent);
            }else {
                Toast.makeText(this,"Whatsapp is not installed on this device",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void resetStatusBar() {
        StatusBarHelper.reset(this);
    }
}
