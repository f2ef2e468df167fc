/*
 * Shows an HTML page from the app's assets in a dialog, with an indeterminate spinner until the
 * page has loaded. The constructor shows the spinner layout first, then builds the WebView and
 * starts the load. The WebView's client swaps the WebView in as the dialog content when the page
 * finishes.
 */
package com.larvalabs.wordpops;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class HelpDialog extends Dialog {

    WebView webview;

    public HelpDialog(Context context, String title, String htmlfile) {
        super(context);
        setTitle(title);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        ProgressBar progBar = new ProgressBar(context);
        progBar.setIndeterminate(true);
        progBar.setPadding(10, 10, 10, 10);
        layout.addView(progBar);
        setContentView(layout);

        // create a web view; it replaces the progress bar once the page has loaded
        webview = new WebView(context);

        WebSettings webSettings = webview.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // This runs after every finished page load, so each later call to
                // loadHtmlFromAssets sets the same view as content again.
                setContentView(webview);
                webview.setVisibility(View.VISIBLE);
                webview.bringToFront();
                webview.requestFocus();
            }
        });


        // The load starts only after the client is installed, so the finish callback that removes
        // the spinner is not missed.
        loadHtmlFromAssets(htmlfile);

    }

    public void loadHtmlFromAssets(String file) {
        webview.loadUrl("file:///android_asset/" + file);
    }

}
