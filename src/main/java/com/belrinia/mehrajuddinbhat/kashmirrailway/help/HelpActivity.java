/*
 * Shows a toolbar with an up button and puts up a cancellable spinner. It then makes a Presenter
 * with this activity and asks it for the help section. setUPView renders the text as HTML and
 * hideLoader takes the spinner down. onDestroy calls removeListener on the presenter before the
 * activity goes away.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.help;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belrinia.mehrajuddinbhat.kashmirrailway.R;

/**
 * Shows the text of the "help" node, which Presenter loads, behind a loader until it arrives.
 */
public class HelpActivity extends AppCompatActivity {
    KProgressHUD mProgressHud;
    TextView helpText;
    Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = findViewById(R.id.toolbarinhelp);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Help");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        helpText = findViewById(R.id.tvhelp);
        // The loader is shown before the presenter starts, so it is already up however soon the
        // text comes back.
        showLoader("Please wait");
        presenter = new Presenter(this);
        presenter.getHelpSection();
    }

    /**
     * The help text may be HTML.
     */
    void setUPView(String text) {
        // Legacy mode puts a blank line between block elements such as paragraphs.
        helpText.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    void showLoader(String message) {
        // Each call replaces mProgressHud, so hideLoader dismisses only the most recent spinner;
        // setCancellable lets the user close it with back.
        mProgressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
    }

    void hideLoader() {
        // Guards against a call before showLoader has run.
        if (mProgressHud != null) {
            mProgressHud.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.removeListener();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
