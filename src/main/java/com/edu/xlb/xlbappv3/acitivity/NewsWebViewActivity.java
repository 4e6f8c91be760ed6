/*
 * Shows a news or notice page in a WebView and lets the user collect it, confirm reading it, or
 * open its pictures. onCreate binds the views, then initView reads the intent extras into fields,
 * initData asks the server for the collect state, and getWebView loads the page. When a page
 * finishes, injected JavaScript hooks every img click and sends the page source back, which is
 * scanned into listImgSrc for openImage to pass on. Server replies reach onSuccess or onError,
 * told apart by the tag given to each StringCallback: 10091 for the collect state, 10092 for the
 * collect toggle and 10121 for the read confirmation.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.GetCollectionOrCommendBean;
import com.edu.xlb.xlbappv3.entity.Notice;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.DoubleClickUtils;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Is its own click listener for the back, collect, confirm and check views, and receives every
 * HTTP reply this screen starts.
 */
public class NewsWebViewActivity extends BaseActivity  implements View.OnClickListener ,StringCallback.Callback{
    @InjectView(R.id.webview)
    WebView mWebView;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;

    @InjectView(R.id.collection_iv)
    ImageView mCollectionIv; //收藏小图标
    @InjectView(R.id.collection_tv)
    TextView mCollectionTv; //收藏(1)
    @InjectView(R.id.collection_rl)
    LinearLayout mCollectionRl; //收藏布局

    @InjectView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @InjectView(R.id.rightTv)
    TextView righttv;
    @InjectView(R.id.check)
    LinearLayout checkR;
    /**
     * Page address from the intent, loaded as given by getWebView.
     */
    String url = null; //链接
    /**
     * details picks the title and target; target is the text "3" for news details and "7" for any
     * other non-empty details, and stays null when details is null or empty.
     */
    String details,target;
    /**
     * Holds the collected state shown on screen; it is set on tap before the server answers and
     * flipped back by revertCollect when the request fails.
     */
    private boolean isCollectPressed;//是否已收藏
    private int userType;
    private Notice newsLineTemp;
    private String pubId;
    /**
     * Number shown in the collect label; it is seeded from the 10091 reply and moves by one per
     * tap or revert.
     */
    private int totalCount;
    private String schoolID;
    /**
     * Image addresses from the last finished page, in match order; the whole list is handed to the
     * image viewer.
     */
    private ArrayList<String> listImgSrc =new ArrayList<>(); //图片地址集合

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        ButterKnife.inject(this);

        // Role from preferences, -1 when unset; role 2 hides the check entry, and the role is sent
        // as the user type with every request.
        userType = PreferenceUtils.getPrefInt(this,"ROLE",-1);

        initView();
        // initView must run first, because it fills newsLineTemp, schoolID, pubId and target from
        // the intent; without a Notice no collect-state request is made.
        if (null != newsLineTemp) initData();
        // Runs after initView, so url has already been read from the intent.
        getWebView();
    }

    private void initView() {
        if(userType==2)
            checkR.setVisibility(View.GONE);
        back_iv.setOnClickListener(this);
        mCollectionRl.setOnClickListener(this);
        righttv.setOnClickListener(this);
        checkR.setOnClickListener(this);
        Intent intent = getIntent();
        details =intent.getStringExtra("details");
        // Only an affirm extra of 0 shows the confirm-read button; a missing extra reads as -1 and
        // hides it.
        int affirm =intent.getIntExtra("affirm",-1);
        if(affirm==0)
        {
            righttv.setText("确认阅读");
            righttv.setVisibility(View.VISIBLE);
        }else
            righttv.setVisibility(View.GONE);

        if(details!=null&&!details.isEmpty())
        {
            // News details hide both the check entry and the confirm button, whatever affirm asked
            // for; any other non-empty value gets the notice title.
            if(details.equals(getString(R.string.news_details))) {//判断是否是新闻详情
                title_tv.setText(getString(R.string.news_details));
                checkR.setVisibility(View.GONE);
                righttv.setVisibility(View.GONE);
            }else{
                title_tv.setText(getString(R.string.notice_details));
            }
        }
        //获得数据源
        url = intent.getStringExtra("url");
        newsLineTemp = (Notice) intent.getSerializableExtra("NewsLineTemp");
        // Role 1 also loses the check entry when the notice's class ID is 0. The IDs are kept as
        // text because every request takes strings.
        if (newsLineTemp != null) {
            if(userType==1&&newsLineTemp.getClassID()==0)
                checkR.setVisibility(View.GONE);
            schoolID = String.valueOf(newsLineTemp.getSchoolID());
            pubId = String.valueOf(newsLineTemp.getID());

        } else {
            // Nothing else shows this layout when there is no Notice, because initData is skipped.
            mCollectionRl.setVisibility(View.GONE);
        }
        if(details!=null&&!details.isEmpty())
            if(details.equals(getString(R.string.news_details)))
                target = String.valueOf(3);
            else
                target = String.valueOf(7);
    }

    /**
     * The reply comes back to onSuccess with tag 10091, which shows the collect layout and seeds
     * totalCount and isCollectPressed.
     */
    private void initData() {
        HttpApi.GetCollectionOrCommend(new StringCallback(this, 10091),
                schoolID, String.valueOf(getUserId()),String.valueOf(userType), pubId, target);
    }


    private void getWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);//允许加载网络图片
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Mixed content mode exists only from Lollipop on, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许http与https混合使用
        }
        mWebView.loadUrl(url);
        // 添加一个对象, 让JS可以访问该对象的方法
        mWebView.addJavascriptInterface(new MyJavascriptInterface(this), "imageListener");
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        mWebView.setWebViewClient(new ImgWebViewClient());
    }

    private class ImgWebViewClient extends WebViewClient {
        /**
         * Loads every followed link in this same WebView and returns true, so the link does not
         * leave it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingProgress.setVisibility(View.VISIBLE);
        }

        /**
         * On every finished page this hooks image clicks, asks for the source and hides the
         * spinner. Only now does isaffirm enable the confirm button, and notice_state is broadcast
         * on each finish.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            addImageClickListener();
            parseHTML(view);
            loadingProgress.setVisibility(View.GONE);
            isaffirm = true;
            sendBroadcast(new Intent("notice_state"));

        }

        // 注入js函数,监听图片点击
        private void addImageClickListener() {
            // A click on any img scans all images and calls openImage with the index of each one
            // whose src equals the clicked one, so duplicate sources give one call per match.
            mWebView.loadUrl("javascript: (function() {\n" +
                    "    var objs = document.getElementsByTagName(\"img\");\n" +
                    "    for (var i = 0; i < objs.length; i++) {\n" +
                    "        objs[i].onclick = function() {\n" +
                    "            var objs = document.getElementsByTagName(\"img\");\n" +
                    "            for(var j = 0; j < objs.length; j++){\n" +
                    "                if(this.src==objs[j].src){\n" +
                    "                    window.imageListener.openImage(this.src,j);\n" +//arg0:图片的路径 arg1:是第几张图片
                    "                }\n" +
                    "            } \n" +
                    "        }\n" +
                    "    }\n" +
                    "})()");

        }

    }





    // 供JS回传页面源码
    private class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            getAllImageUrlFromHtml(html);
        }
    }

    public void parseHTML(WebView webView) {
        // Wraps the html element's inner markup in head tags and passes it to
        // local_obj.showSource.
        webView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }

    //获取所有图片标签
    private List<String> getAllImageUrlFromHtml(String webViewHtml){
        Matcher imgaeMatcher ;
        //有largesrc时按largesrc匹配,否则按img标签匹配
        if(webViewHtml.contains("largesrc="))
             imgaeMatcher = Pattern.compile(IMAGE_URL_LARGE_TAG).matcher(webViewHtml);
        else
             imgaeMatcher = Pattern.compile(IMAGE_URL_TAG).matcher(webViewHtml);


        List<String> listImgUrl = new ArrayList<>();
        while (imgaeMatcher.find()) {
            listImgUrl.add(imgaeMatcher.group());
        }
        // Its result lands in listImgSrc, which is what openImage sends.
        getAllImageUrlFormSrcObject(listImgUrl);
        return listImgUrl;
    }

    //获取所有img标签中的地址
    private List<String> getAllImageUrlFormSrcObject(List<String> largssrcList){
        // Cleared first so images from a previous page never remain in the list.
        listImgSrc.clear();
        for (String img : largssrcList) {
            Matcher matcher = Pattern.compile(IMAGE_URL_CONTENT).matcher(img);
            while (matcher.find()) {
                String image = matcher.group().substring(0, matcher.group().length() - 1);//去除末尾的分隔符
                if (image.contains("thumbnail"))
                    image = image.replace("thumbnail", "source");
                listImgSrc.add(image);
            }
        }
        return listImgSrc;
    }

    private final static String IMAGE_URL_TAG = "<img[^>]*?src=(.*?)[^>]*?>";//设置匹配的规则语句
    private final static String IMAGE_URL_LARGE_TAG = "largesrc=(.*?)[^>]*?>";//设置匹配的规则语句
    /**
     * Matches from the scheme to the first quote, > or whitespace, with an optional quote after
     * the colon; the closing character is part of the match and is cut off by the caller.
     */
    private final static String IMAGE_URL_CONTENT = "(http|ftp|https):\"?(.*?)(\"|>|\\s+)";//匹配图片的url

    private class MyJavascriptInterface {
        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Opens ShareDetailActivity with the full listImgSrc and the index the script passed as
         * positionInList.
         */
        @JavascriptInterface
        public void openImage(String url,int postion) {
            Intent intent = new Intent(context, ShareDetailActivity.class);
            intent.putStringArrayListExtra("img_url",listImgSrc);
            intent.putExtra("positionInList",postion);
            context.startActivity(intent);
        }
    }

    /**
     * False until the first page finishes loading; confirm-read taps are ignored until then.
     */
    private boolean isaffirm;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.check:
            {
                // Passes the notice and school IDs as text; both are null when no Notice came with
                // the intent.
                startActivity(new Intent(this,NoticeCheckActivity.class).putExtra("id",pubId).putExtra("schoolId",schoolID));
            }
            break;
            case R.id.rightTv: {
                if (!isaffirm) return;
                // The reply comes back with tag 10121, which broadcasts notice_state and closes
                // the screen on code 1.
                HttpApi.confirm(new StringCallback(this,10121),String.valueOf(getUserId()),String.valueOf(userType),pubId);
            }
            break;
            case R.id.collection_rl: { //收藏/取消收藏
                // A tap that DoubleClickUtils reports as a fast double click is ignored entirely.
                if (!DoubleClickUtils.isFastDoubleClick()) {
                    if (!isCollectPressed) { //收藏
                        // Count, colour and icon change before the request goes out, and the 10092
                        // reply either keeps them or revertCollect undoes them. For example, a
                        // count of 4 shows 5 on tap and returns to 4 if the request fails.
                        totalCount++;
                        mCollectionTv.setText("收藏(" + totalCount + ")");
                        mCollectionTv.setTextColor(Color.parseColor("#ff667d"));
                        mCollectionIv.setImageResource(R.drawable.collection_pressed);
                        collectData();
                        isCollectPressed = true;
                    } else { //取消收藏
                        totalCount--;
                        mCollectionTv.setText("收藏(" + totalCount + ")");
                        mCollectionTv.setTextColor(Color.parseColor("#b3b3b3"));
                        mCollectionIv.setImageResource(R.drawable.collection_normal);
                        collectData();
                        isCollectPressed = false;
                    }
                }

            }
            break;
        }
    }


    /**
     * Collect and uncollect send the same request; it carries only the item, user, role and
     * target, with no direction.
     */
    private void collectData() {
        HttpApi.CollectionOrCommendIntegral(new StringCallback(this, 10092),
                schoolID, String.valueOf(getUserId()), String.valueOf(userType), pubId, target);
    }

    /**
     * Flips the state and moves the count the new way. After a failed collect from 4 to 5,
     * isCollectPressed becomes false and the count drops back to 4, with the grey colour and
     * normal icon.
     */
    private void revertCollect() {
        isCollectPressed = !isCollectPressed;
        totalCount += isCollectPressed ? 1 : -1;
        mCollectionTv.setText("收藏(" + totalCount + ")");
        mCollectionTv.setTextColor(Color.parseColor(isCollectPressed ? "#ff667d" : "#b3b3b3"));
        mCollectionIv.setImageResource(isCollectPressed ? R.drawable.collection_pressed : R.drawable.collection_normal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView along with the activity.
        mWebView.destroy();
    }

    @Override
    public void onCancelled(int api, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int api, Throwable ex, boolean isOnCallbac) {
        Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
        // Only the collect toggle is rolled back on an error; a failed state query or confirm only
        // shows the toast.
        if (api == 10092) revertCollect();
    }

    @Override
    public void onFinished(int api) {

    }


    @Override
    public void onSuccess(String response, int api) {
        // An empty reply is ignored for every tag and leaves the screen as it was.
        if (StringUtil.isEmpty(response)) return;
        if (api == 10091) {
            ReturnBean<GetCollectionOrCommendBean> returnBean =
                    JsonUtil.fromJson(response, ApiInt.getApiType(ApiInt.GetCollectionOrCommend));
            if (returnBean == null) return;
            // Only code 1 shows the collect layout. An ifdo other than 0 or 1 sets the count but
            // leaves the colour, icon and isCollectPressed as they were.
            if (returnBean.getCode() == 1) {
                mCollectionRl.setVisibility(View.VISIBLE);
                int ifdo = returnBean.getContent().getIfdo();
                totalCount = returnBean.getContent().getTotalCount();
                mCollectionTv.setText("收藏(" + totalCount + ")");
                if (ifdo == 1) { //收藏了
                    mCollectionTv.setTextColor(Color.parseColor("#ff667d"));
                    mCollectionIv.setImageResource(R.drawable.collection_pressed);
                    isCollectPressed = true;
                } else if (ifdo == 0) { //没收藏
                    mCollectionTv.setTextColor(Color.parseColor("#b3b3b3"));
                    mCollectionIv.setImageResource(R.drawable.collection_normal);
                    isCollectPressed = false;
                }
            }
        }
        else if(api==10092){
            ReturnBean mReturnBean = JsonUtil.fromJson(response, ApiInt.getApiType(ApiInt.CollectionOrCommendIntegral));
            if (null == mReturnBean) return;
            // isCollectPressed already holds the new state here and picks the toast; both branches
            // send the same collection broadcast.
            if (mReturnBean.getCode() == 1) {
                if (isCollectPressed) {
                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("collection"));
                } else {
                    Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("collection"));
                }
            } else {
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                // A rejected toggle is undone just like a network error.
                revertCollect();
            }
        }
        else if (api ==10121){
            ReturnBeans mReturnBean = JsonUtil.fromJson(response, ApiInt.getApiType(ApiInt.confirm));
            if(mReturnBean==null)return;
            // This reply's code is text, so it is parsed; any code other than 1 leaves the screen
            // open with no message.
            if (Integer.parseInt(mReturnBean.getCode()) == 1) {
                sendBroadcast(new Intent("notice_state"));
                finish();
            }
        }
    }

}
