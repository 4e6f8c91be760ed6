/*
 * Shows a school's website page inside a WebView under a title bar. onCreate binds the views,
 * reads the school id from the intent, enables JavaScript and loads the page for that id. A
 * WebViewClient keeps navigation inside the view and toggles the progress bar, and onKeyDown turns
 * the back key into web history navigation.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;

/**
 * 官网
 */
public class OfficialWebsiteAct extends BaseActivity {
    @InjectView(R.id.back_iv)
    ImageButton back;
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.ow_web)
    WebView web;
    @InjectView(R.id.ow_pb)
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat);
        ButterKnife.inject(this);

        // A missing extra yields -1, which is still appended to the request as schoolId=-1.
        int schoolId = getIntent().getIntExtra("schoolId", -1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(getString(R.string.official_website));

        WebSettings webSettings = web.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        web.loadUrl("http://school-site.example:88/Webservice/WeChatSite.asmx/GetWeChatSitePage?schoolId=" + schoolId);
        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back steps through the page history first; only when there is none does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }
}
