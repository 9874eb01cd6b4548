/*
 * Sets the title text from the title extra and has its WebView load the url extra.
 */
package com.ixritia.zpoolp.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import res.R;

/** Shows the extra "title" and loads the extra "url" (a product's apply page). */
public class CashBusWebDonwLoadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashbus_web_layout);
        TextView title = findViewById(R.id.web_title);
        title.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // The WebView is used with its default settings, under which JavaScript is disabled.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
