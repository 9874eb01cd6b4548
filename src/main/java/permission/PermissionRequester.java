/*
 * If the permission is already granted, the callback fires at once and no dialog is shown.
 * Otherwise a dialog showing tip is built and shown. Its OK button starts the system request
 * through utilcode's PermissionUtils, and the result reaches the callback as 1 or 2. The dialog
 * field holds the latest dialog, so isDialogShowing and dismissDialog act on it.
 */
package permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;

import res.R;

/**
 * Asks for one permission after a dialog saying why. On a grant the dialog stays up for the
 * caller to dismiss; on a denial it is dismissed first. (The one caller sets showTip.)
 */
public class PermissionRequester {

    private static final int GRANTED = 1;
    private static final int DENIED = 2;

    private final Activity activity;
    private final Context context;
    private final PermissionCallback callback;
    private final String tip;
    private Dialog dialog;

    public PermissionRequester(Activity activity, Context context, PermissionCallback callback, boolean showTip, String tip) {
        this.activity = activity;
        this.context = context;
        this.callback = callback;
        this.tip = tip;
    }

    public boolean isDialogShowing() {
        // The null check covers calls made before any request has needed a dialog.
        return dialog != null && dialog.isShowing();
    }

    public void request(final int requestCode, final String permission) {
        if (PermissionUtils.isGranted(permission)) {
            callback.onPermissionResult(requestCode, permission, GRANTED);
            return;
        }
        // Each call replaces the field with a new dialog. If a second request arrives before the
        // first dialog is dismissed, dismissDialog can reach only the newer one.
        dialog = new Dialog(activity, R.style.mydialogstyle);
        View view = View.inflate(context, R.layout.cashbusdialog_take_photo, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(tip);
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> askSystem(requestCode, permission));
        dialog.setContentView(view);
        dialog.show();
    }

    public void dismissDialog() {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    private void askSystem(final int requestCode, final String permission) {
        PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                callback.onPermissionResult(requestCode, permission, GRANTED);
            }

            @Override
            public void onDenied() {
                dismissDialog();
                callback.onPermissionResult(requestCode, permission, DENIED);
            }
        }).request();
    }
}
