package com.norvenor.kny.shimeji.view.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.util.Constants;

/**
 * Opens the page named by the "url" extra, as a push with a url hands it on through the splash.
 */
public class WebviewActivity extends AppCompatActivity {

    public WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mWebView = findViewById(R.id.web_view);
        // Links inside the page open here, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(Constants.INTENT_EXTRA_URL));
    }
}
