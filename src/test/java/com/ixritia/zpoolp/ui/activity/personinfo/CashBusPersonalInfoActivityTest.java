/*
 * Exercises the personal-info form under Robolectric against the stub back end: a saved profile
 * filling the form, choosing options and a birthday, submitting, validation that stops at the
 * first missing field, camera capture and upload of ID card, face and liveness photos behind a
 * permission tip, the locked form of a verified profile, and the contact dialog. open logs in with
 * a token, starts the screen for product "12" with a verifyStatus, and waits until the option
 * lists have loaded and the latest dialog is closed. Assertions read the form through its binding
 * and read what the stub server stored through user(token), so most results are checked both on
 * screen and on the server side.
 */
package com.ixritia.zpoolp.ui.activity.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
        // A non-empty genderOptions shows the option lists have arrived; the latest dialog must
        // also have closed before the form is used.
        TestSupport.await(() -> !a.genderOptions.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static JsonObject user(String token) {
        // Returns the stub server's live record for a token, so a test can see what a save or
        // upload left there or change it before opening a screen.
        return StubServer.state().getAsJsonObject("users").getAsJsonObject(token);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString().trim();
    }

    @Test
    public void savedInfoFillsTheForm_pickedChoiceAndBirthdayAreSaved() {
        CashBusPersonalInfoActivity a = open("demo-token", -1);
        assertEquals("Ada", text(a.binding.etFirstName));
        // The stub server sends the birthday with " 00:00:00" appended, yet the form shows only
        // the date as day-month-year.
        assertEquals("05-03-1990", text(a.binding.etBirthday));
        assertEquals("Male", text(a.binding.etGender));
        assertEquals("Married", text(a.binding.etMaritalStatus));
        assertEquals("Bachelor", text(a.binding.etEducation));
        assertTrue(a.binding.cbHasIdCard.isChecked());

        a.binding.llMaritalStatus.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // The third option in the marital-status dialog is Divorced, and picking it closes the
        // dialog at once.
        assertEquals(app.getString(R.string.marital_status), text(choice.findViewById(R.id.tv_title)));
        ((ViewGroup) choice.findViewById(R.id.ll_options)).getChildAt(2).performClick();
        assertFalse(choice.isShowing());
        assertEquals("Divorced", text(a.binding.etMaritalStatus));

        a.binding.llBirthday.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((DatePicker) popup.getContentView().findViewById(R.id.date_picker)).updateDate(1992, 10, 7);
        // DatePicker months count from 0, so updateDate(1992, 10, 7) above means 7 November, which
        // the form writes as 07-11-1992 once the sure button is pressed.
        popup.getContentView().findViewById(R.id.btn_sure).performClick();
        assertFalse(popup.isShowing());
        assertEquals("07-11-1992", text(a.binding.etBirthday));

        a.binding.btnSubmit.performClick();
        // The test waits for the screen to finish before reading the profile the stub's
        // saveUserInfo stored.
        TestSupport.await(a::isFinishing);
        JsonObject saved = user("demo-token").getAsJsonObject("profile");
        // Divorced is stored by its code "3", and the ID card image loaded with the seeded profile
        // is sent back unchanged.
        assertEquals("3", saved.get("maritalStatus").getAsString());
        assertEquals("07-11-1992", saved.get("birthday").getAsString());
        assertEquals("idcard-seed.jpg", saved.get("idCardImg").getAsString());
    }

    @Test
    public void submitStopsAtTheFirstMissingField() {
        CashBusPersonalInfoActivity a = open("fresh-token", -1);
        // With nothing filled in, the first check is the ID-card choice: its tip becomes visible
        // and no toast appears.
        a.binding.btnSubmit.performClick();
        assertEquals(View.VISIBLE, a.binding.tvIdCardTip.getVisibility());
        assertNull(ShadowToast.getLatestToast());

        // Choosing no ID card and giving only a first name moves the stop to the last name,
        // reported by a toast, with a background marking only that row.
        a.binding.llNoIdCard.performClick();
        a.binding.etFirstName.setText("Bola");
        a.binding.btnSubmit.performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.t_user_msg_no_last_name),
                text(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)));
        assertNotNull(a.binding.llLastName.getBackground());
        assertNull(a.binding.llFirstName.getBackground());
        // The stored profile is still JSON null, so no save reached the stub server, whose
        // saveUserInfo would have replaced it with an object.
        assertTrue(user("fresh-token").get("profile").isJsonNull());
    }

    /** Answers the camera intent with a photo; returns the intent's camera facing. */
    private static int takePhoto(CashBusPersonalInfoActivity a) {
        // Takes the intent started for a result; the camera is asked to write its photo to the
        // screen's imageUri through EXTRA_OUTPUT.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(a.imageUri, started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 30 JPEG is registered as the content behind imageUri, so the screen reads real
        // image bytes when it opens that uri.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(a.getContentResolver()).registerInputStream(a.imageUri, new ByteArrayInputStream(jpeg.toByteArray()));
        // No data intent comes back, as when a camera writes to EXTRA_OUTPUT, so the screen must
        // read the photo from imageUri.
        shadowOf(a).receiveResult(started.intent, CashBusPersonalInfoActivity.RESULT_OK, null);
        // -1 means the intent names no camera facing.
        return started.intent.getIntExtra("android.intent.extras.CAMERA_FACING", -1);
    }

    @Test
    public void cameraPhotosAreUploaded_afterThePermissionIsGranted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CashBusPersonalInfoActivity a = open("fresh-token", -1);
        a.binding.llHasIdCard.performClick();
        // With the camera permission not yet granted, tapping the ID-card image shows the
        // permission tip and starts nothing.
        a.binding.ivIdCard.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_tishi), text(tip.findViewById(R.id.tv_title)));
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // The permission is granted before OK is tapped, so OK goes straight to the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tip.findViewById(R.id.btn_ok).performClick();
        assertFalse(tip.isShowing());
        // Facing 0 is the back camera, used for the ID card.
        assertEquals(0, takePhoto(a));
        // The stub server names each upload "idcard-" or "face-" plus one more than the number of
        // files it holds, so this first upload is idcard-1.jpg.
        TestSupport.await(() -> "idcard-1.jpg".equals(a.idCardImg));

        a.binding.ivFaceAdd.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The face photo asks for the front camera, facing 1, and submit stays disabled until its
        // upload answers.
        assertEquals(1, takePhoto(a));
        assertFalse(a.binding.btnSubmit.isEnabled());
        // face-2.jpg, because the file counter runs over both kinds of upload together.
        TestSupport.await(() -> "face-2.jpg".equals(a.faceImg));
        assertTrue(a.binding.btnSubmit.isEnabled());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Setting checkLivingState to 1 on the server before a second screen opens makes that
        // screen offer the liveness photo.
        user("fresh-token").addProperty("checkLivingState", 1);
        CashBusPersonalInfoActivity liveness = open("fresh-token", -1);
        liveness.binding.ivLivenessAdd.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The liveness capture names no camera facing, and its upload is stored as a face image,
        // the third file, face-3.jpg.
        assertEquals(-1, takePhoto(liveness));
        TestSupport.await(() -> "face-3.jpg".equals(liveness.faceImg));
    }

    @Test
    public void verifiedProfileIsLocked_finalLivenessFailureLeadsHome() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        user("demo-token").addProperty("checkLivingState", 2);
        // checkLivingState 2 with verifyStatus 3 opens the form locked: fields and submit are
        // disabled, and the ID-card image starts no camera even with the permission granted.
        CashBusPersonalInfoActivity a = open("demo-token", 3);
        assertFalse(a.binding.etFirstName.isEnabled());
        assertFalse(a.binding.btnSubmit.isEnabled());
        a.binding.ivIdCard.performClick();
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        assertEquals(View.VISIBLE, a.binding.llLiveness.getVisibility());
        // The liveness row is still visible, but its add button shows the final-failure message;
        // closing that dialog opens the main screen and finishes this one.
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
        // The contact dialog's name comes from queryProductInfo, where the stub server looks up
        // the body's productId, "12" from open, and returns only id, productName, servicePhone and
        // serviceEmail.
        a.binding.ivConnect.performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_product_name) != null);
        assertEquals("MoneyTree", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_product_name)));
    }
}
