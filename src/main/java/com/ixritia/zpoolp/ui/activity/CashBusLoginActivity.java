package com.ixritia.zpoolp.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import res.R;

/** Shown instead of applying while no one is logged in. */
public class CashBusLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashbus_login_layout);
    }
}
