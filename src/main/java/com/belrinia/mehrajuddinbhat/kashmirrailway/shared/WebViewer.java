/*
 * Shows one WebViewItem passed in the starting intent: its toolBarTitle becomes the action bar
 * title, and its data is either loaded as a URL or rendered as HTML. onCreate must read the item
 * before calling setUpToolBar and viewData, because both dereference it. The web view stays
 * invisible until a WebChromeClient reports that loading has reached 100 percent. The toolbar's
 * home button finishes the activity.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.shared;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrinia.mehrajuddinbhat.kashmirrailway.R;

public class WebViewer extends AppCompatActivity
{

    /**
     * Action bar taken from the toolbar in setUpToolBar; it is null until that method runs.
     */
    ActionBar mytoolbar;
    WebViewItem webviewitem;
    WebView fareView;
    private final String stationname = "";
    ImageView ivfareimg;
    private Toolbar toolbar;
    boolean showad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_farelist);
        fareView = findViewById(R.id.fareWebView);
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry a WebViewItem under the key "fare"; with no extras,
        // bundle is null and this line throws.
        webviewitem = bundle.getParcelable("fare");
        // These two calls must follow the getParcelable call, since each reads webviewitem.
        setUpToolBar();
        viewData();
    }


    public void viewData() {
        // Hidden so a half-rendered page is never shown; only the progress callback below makes it
        // visible again.
        fareView.setVisibility(View.INVISIBLE);
        fareView.getSettings().setJavaScriptEnabled(true);
        // Plain links are loaded as URLs, anything else is rendered as HTML
        if (!webviewitem.data.contains("<title>") && webviewitem.data.contains(".com")) {
            // Example: a string containing ".com" but no "<title>" tag lands here, while a page
            // holding both "<title>" and ".com" takes the else branch.
            fareView.loadUrl(webviewitem.data);
        } else {
            // loadData would read '#' and '%' in the HTML as URL syntax.
            fareView.loadDataWithBaseURL(null, webviewitem.data, "text/html; charset=utf-8",
                    "UTF-8", null);
        }
        fareView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Only a progress of exactly 100 reveals the view; if a load never completes, the
                // page stays invisible.
                if (progress == 100) {
                    fareView.setVisibility(View.VISIBLE);
                }

            }
        });
    }



    public void setUpToolBar()
    {
        toolbar=findViewById(R.id.toolbarinviewfarelist);
        setSupportActionBar(toolbar);
        mytoolbar=getSupportActionBar();
        // The title comes straight from the parcel, so a null toBarTitle gives an empty title
        // rather than a default.
        mytoolbar.setTitle(webviewitem.toolBarTitle);
        mytoolbar.setDisplayHomeAsUpEnabled(true);
        mytoolbar.setDisplayShowHomeEnabled(true);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            showad=false;
            finish();
        }
        // Returns true for every item, so any menu selection is reported as handled, even when it
        // is not the home button.
        return true;
    }


    @Override
    protected void onDestroy() {
        showad=false;
        super.onDestroy();
    }
}
