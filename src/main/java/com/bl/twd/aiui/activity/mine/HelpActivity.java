/*
 * Loads the URL from the intent into a WebView under the given title. Navigation stays inside the
 * view, and back steps through the view's history first.
 */
package com.bl.twd.aiui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bl.twd.R;

/** Shows a titled web page (agreements, privacy policy). */
public class HelpActivity extends AppCompatActivity {
    private WebView webView;

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, HelpActivity.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_activity_help);
        ((TextView) findViewById(R.id.vip_page_title)).setText(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.vip_help_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page while there is one; only at the first page does it
        // close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
