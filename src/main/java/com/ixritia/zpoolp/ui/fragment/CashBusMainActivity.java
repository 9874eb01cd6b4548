/*
 * Acts as the home screen, with three buttons. They start the all-loans list with type all, the
 * personal info screen and the about screen. An intent carrying TAG_EXIT set to true finishes it,
 * whether that intent arrives at creation or later through onNewIntent.
 */
package com.ixritia.zpoolp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixritia.zpoolp.ui.activity.CashBusAboutUsActivity;
import com.ixritia.zpoolp.ui.activity.CashBusAllLoanActivity;
import com.ixritia.zpoolp.ui.activity.personinfo.CashBusPersonalInfoActivity;

import res.R;

/** The launcher: opens the three screens; the extra "TAG_EXIT" closes it (singleTask). */
public class CashBusMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means an exit intent never builds the layout or its
        // buttons.
        if (isExit(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.cashbus_main_layout);
        findViewById(R.id.main_all_loans).setOnClickListener(v ->
                startActivity(new Intent(this, CashBusAllLoanActivity.class).putExtra("type", "all")));
        findViewById(R.id.main_personal_info).setOnClickListener(v ->
                startActivity(new Intent(this, CashBusPersonalInfoActivity.class)));
        findViewById(R.id.main_about_us).setOnClickListener(v ->
                startActivity(new Intent(this, CashBusAboutUsActivity.class)));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent that reaches an instance already running arrives here, not in onCreate, so the
        // exit extra is checked in both places.
        if (isExit(intent)) {
            finish();
        }
    }

    private static boolean isExit(Intent intent) {
        return intent.getBooleanExtra("TAG_EXIT", false);
    }
}
