/*
 * Shows a chat history web page by posting the school id and mobile number from the launching
 * intent as a form body. onCreate reads both extras and wires the back button before initWebView
 * builds the body and loads the page.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RecordWebViewAct extends BaseActivity {
    @InjectView(R.id.back_iv)
    ImageButton back;
    @InjectView(R.id.title_tv)
    TextView title;
    /**
     * Target of the form POST. The parameters travel in the request body, not in this address.
     */
    private String url = "http://server.example:8081/loippi/admin/pages/talkhist.jhtml";
    private String urlParameter;
    @InjectView(R.id.record_wb)
    WebView recordWb;
    private String mobile;
    private String schoolId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_web_view);
        ButterKnife.inject(this);
        schoolId = getIntent().getStringExtra("schoolId");
        mobile = getIntent().getStringExtra("mobile");
        title.setText("聊天记录");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordWebViewAct.this.finish();
            }
        });
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = recordWb.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        try {
            // Each value is URL-encoded in UTF-8 so characters such as '&' or '=' cannot break the
            // schoolId=...&mobile=... body. The ASCII result makes the default charset of getBytes
            // irrelevant.
            urlParameter = "schoolId=" + URLEncoder.encode(schoolId, "utf-8") +
                    "&mobile=" + URLEncoder.encode(mobile, "utf-8");
            recordWb.postUrl(url, urlParameter.getBytes());
            recordWb.setWebViewClient(new WebViewClient() {
                // Returning true after loadUrl keeps followed links inside this WebView instead of
                // handing them to another app.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //使用WebView加载显示url
                    view.loadUrl(url);
                    //返回true
                    return true;
                }
            });
        } catch (UnsupportedEncodingException e) {
            // If encoding failed, nothing is posted and the WebView stays empty.
            e.printStackTrace();
        }
    }
}
