package com.ixritia.zpoolp.ui.activity.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixritia.zpoolp.TestSupport;
import com.ixritia.zpoolp.ui.fragment.CashBusMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import res.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CashBusPersonalInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private CashBusPersonalInfoActivity open(String token, int verifyStatus) {
        TestSupport.login(token);
        Intent intent = new Intent(app, CashBusPersonalInfoActivity.class)
                .putExtra("productId", "12").putExtra("verifyStatus", verifyStatus);
        CashBusPersonalInfoActivity a = Robolectric.buildActivity(CashBusPersonalInfoActivity.class, intent).setup().get();
        // The option lists, then the saved info (the loading dialog goes away after each).
        TestSupport.await(() -> !a.genderOptions.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static JsonElement profile(String token) {
        return StubServer.state().getAsJsonObject("users").getAsJsonObject(token).get("profile");
    }

    private static String text(TextView view) {
        return view.getText().toString().trim();
    }

    private static String toast() {
        return text(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message));
    }

    private static View option(Dialog dialog, String label) {
        ViewGroup list = dialog.findViewById(R.id.ll_options);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void savedInfoFillsTheForm_pickedChoiceAndBirthdayAreSaved() {
        CashBusPersonalInfoActivity a = open("demo-token", -1);
        assertEquals("Ada", text(a.binding.etFirstName));
        assertEquals("05-03-1990", text(a.binding.etBirthday));
        assertEquals("Male", text(a.binding.etGender));
        assertEquals("Married", text(a.binding.etMaritalStatus));
        assertEquals("Bachelor", text(a.binding.etEducation));
        assertTrue(a.binding.cbHasIdCard.isChecked());

        a.binding.llMaritalStatus.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.marital_status), text(choice.findViewById(R.id.tv_title)));
        option(choice, "Divorced").performClick();
        assertFalse(choice.isShowing());
        assertEquals("Divorced", text(a.binding.etMaritalStatus));

        a.binding.llBirthday.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((DatePicker) popup.getContentView().findViewById(R.id.date_picker)).updateDate(1992, 10, 7);
        popup.getContentView().findViewById(R.id.btn_sure).performClick();
        assertFalse(popup.isShowing());
        assertEquals("07-11-1992", text(a.binding.etBirthday));

        a.binding.btnSubmit.performClick();
        TestSupport.await(a::isFinishing);
        JsonObject saved = profile("demo-token").getAsJsonObject();
        assertEquals("3", saved.get("maritalStatus").getAsString());
        assertEquals("07-11-1992", saved.get("birthday").getAsString());
        assertEquals("idcard-seed.jpg", saved.get("idCardImg").getAsString());
    }

    @Test
    public void submitStopsAtTheFirstMissingField() {
        CashBusPersonalInfoActivity a = open("fresh-token", -1);
        a.binding.btnSubmit.performClick();
        assertEquals(View.VISIBLE, a.binding.tvIdCardTip.getVisibility());
        assertNull(ShadowToast.getLatestToast());

        a.binding.llNoIdCard.performClick();
        a.binding.btnSubmit.performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.t_user_msg_no_first_name), toast());
        assertTrue(a.binding.llFirstName.getBackground() != null);

        a.binding.etFirstName.setText("Bola");
        a.binding.etLastName.setText("Ade");
        a.binding.btnSubmit.performClick();
        TestSupport.await(() -> app.getString(R.string.t_user_msg_no_birth).equals(toast()));
        assertTrue(profile("fresh-token").isJsonNull());
        assertFalse(a.isFinishing());
    }

    /** Hands a photo to the camera intent the activity started and returns that intent. */
    private Intent takePhoto(CashBusPersonalInfoActivity a, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        assertEquals(a.imageUri, started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(a.getContentResolver()).registerInputStream(a.imageUri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        return started.intent;
    }

    @Test
    public void cameraPhotosAreUploaded_afterThePermissionIsGranted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CashBusPersonalInfoActivity a = open("fresh-token", -1);
        a.binding.llHasIdCard.performClick();
        a.binding.ivIdCard.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_tishi), text(tip.findViewById(R.id.tv_title)));
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tip.findViewById(R.id.btn_ok).performClick();
        assertFalse(tip.isShowing());
        assertEquals(0, takePhoto(a, 1001).getIntExtra("android.intent.extras.CAMERA_FACING", -1));
        TestSupport.await(() -> "idcard-1.jpg".equals(a.idCardImg));

        a.binding.ivFaceAdd.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(1, takePhoto(a, 1000).getIntExtra("android.intent.extras.CAMERA_FACING", -1));
        assertFalse(a.binding.btnSubmit.isEnabled());
        TestSupport.await(() -> "face-2.jpg".equals(a.faceImg));
        assertTrue(a.binding.btnSubmit.isEnabled());
    }

    @Test
    public void verifiedProfileIsLocked_finalLivenessFailureLeadsHome() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StubServer.state().getAsJsonObject("users").getAsJsonObject("demo-token").addProperty("checkLivingState", 2);
        CashBusPersonalInfoActivity a = open("demo-token", 3);
        assertFalse(a.binding.etFirstName.isEnabled());
        assertFalse(a.binding.btnSubmit.isEnabled());
        a.binding.ivIdCard.performClick();
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        assertEquals(View.VISIBLE, a.binding.llLiveness.getVisibility());
        a.binding.ivLivenessAdd.performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.liveness_faile_finally), text(tips.findViewById(R.id.tips_message)));
        tips.findViewById(R.id.tips_btn).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(CashBusMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void connectIconShowsTheProductsContacts() {
        CashBusPersonalInfoActivity a = open("demo-token", -1);
        a.binding.ivConnect.performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_product_name) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("MoneyTree", text(dialog.findViewById(R.id.tv_product_name)));
    }
}
