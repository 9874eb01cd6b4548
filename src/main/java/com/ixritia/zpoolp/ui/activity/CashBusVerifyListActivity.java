/*
 * Shows the verify list layout, with its text filled from the verify_product string resource
 * formatted with the productId extra.
 */
package com.ixritia.zpoolp.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import res.R;

/** Next step of an application: shows the extra "productId". */
public class CashBusVerifyListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashbus_verify_list_layout);
        TextView product = findViewById(R.id.verify_product);
        // getString formats through String.format, so a missing extra is passed as null and shows
        // up as the text null.
        product.setText(getString(R.string.verify_product, getIntent().getStringExtra("productId")));
    }
}
