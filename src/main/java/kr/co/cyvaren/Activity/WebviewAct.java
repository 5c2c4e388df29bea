package kr.co.cyvaren.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.cyvaren.R;

/**
 * Opens the "url" extra in a WebView under the "title" extra (1:1 문의, 공지사항, 보유기종 관리).
 */
public class WebviewAct extends ActivityBasic {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview, getIntent().getStringExtra("title"));
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init() {
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void init_Listener() {
    }

    @Override
    protected void getMessage(Message msg) {
    }
}
