package com.larvalabs.wordblocks;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Dialog that uses a webview to display local HTML assets for the help info.
 */
public class HelpDialog extends Dialog {

    WebView webview;

    /**
     * A spinning progress bar fills the dialog until the page finishes loading. Then the WebView
     * replaces it as the content view.
     */
    public HelpDialog(Context context, String title, String htmlfile) {
        super(context);
        setTitle(title);
        // Put a progress bar up while the page loads.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        ProgressBar progBar = new ProgressBar(context);
        progBar.setIndeterminate(true);
        progBar.setPadding(10, 10, 10, 10);
        layout.addView(progBar);
        setContentView(layout);
        // Once the page loads we want to show that. Below is the code for the webview.
        webview = new WebView(context);
        WebSettings webSettings = webview.getSettings();
        // Turns off saving of passwords and form data in the WebView.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Now we set our webview as the active view for this dialog.
                setContentView(webview);
                webview.setVisibility(View.VISIBLE);
                webview.bringToFront();
                webview.requestFocus();
            }
        });

        loadHtmlFromAssets(htmlfile);
    }

    public void loadHtmlFromAssets(String file) {
        webview.loadUrl(file);
    }

}
