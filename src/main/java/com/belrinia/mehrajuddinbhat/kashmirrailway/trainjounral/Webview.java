/*
 * Shows one post or notice from three string extras: toolBarTitle on the toolbar, postTitle above,
 * and postBody as HTML in a WebView. The up button finishes the activity.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.trainjounral;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrinia.mehrajuddinbhat.kashmirrailway.R;

/**
 * Shows one post: the extras postTitle as its title and postBody, which may be HTML, in a
 * WebView, under a toolbar titled by toolBarTitle.
 */
public class Webview extends AppCompatActivity {
    WebView postView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Toolbar toolbar = findViewById(R.id.toolbarinwebview);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // A missing extra gives null, leaving the toolbar without a title.
        actionBar.setTitle(getIntent().getStringExtra("toolBarTitle"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        TextView title = findViewById(R.id.tvposttitle);
        title.setText(getIntent().getStringExtra("postTitle"));
        postView = findViewById(R.id.postWebView);
        // Unlike loadData, this takes the HTML as it is, without percent or base64 encoding, so
        // characters such as # and % survive. The null base URL makes relative links and images
        // resolve against about:blank.
        postView.loadDataWithBaseURL(null, getIntent().getStringExtra("postBody"), "text/html; charset=utf-8", "UTF-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
