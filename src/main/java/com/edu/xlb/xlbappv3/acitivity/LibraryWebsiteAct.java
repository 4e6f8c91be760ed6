/*
 * Shows library borrowing records in a web view, for a class when the user type is 1 or for one
 * student when it is 2. onCreate binds views and sets up the web view, then initUsers reads
 * classes or students from the local database and loads the report page for the chosen entry. The
 * pop-up chooser later loads the page for another entry. Each load sets needClearHistory so the
 * next history update clears the back history, and the back key then steps only through pages of
 * the current report.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.ui.X5WebView;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

/**
 * 图书借阅记录
 * 班级选择和学生选择是先请求的数据库，然后选择对应的班级或者学生的ID拼接Url，加载到网页
 */
public class LibraryWebsiteAct extends BaseActivity {


    @InjectView(R.id.back_iv)
    ImageButton back;
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.ow_web)
    X5WebView web;
    @InjectView(R.id.ow_pb)
    ProgressBar pb;
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;

    /**
     * Filled only by initTeacher or initParent according to userType; the other list stays null.
     */
    private List<ClassInfoEntity> classInfoEntities;

    private List<StudentEntity> studentEntities;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonweb);
        ButterKnife.inject(this);

        title.setText(getString(R.string.library_website));

        // The web view client must be in place before initUsers starts the first load, so the
        // progress bar and history clearing apply to it.
        initWebView();
        initUsers();
    }

    private void initWebView(){
        WebSettings webSettings = web.getSettings();

        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setJavaScriptEnabled(true);

        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading each link in the same view keeps navigation inside this screen;
                // returning true marks the URL as handled.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                pb.setVisibility(View.GONE);
            }

            // Clears the history once after a load flagged by loadParentUrl or loadTeacherUrl, so
            // the new report becomes the only entry.
            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean s) {
                super.doUpdateVisitedHistory(webView, url, s);

                if(needClearHistory) {
                    needClearHistory = false;
                    webView.clearHistory();
                }
            }
        });
    }

    /**
     * The student's ID card value becomes the borrower parameter of the report page.
     */
    private void loadParentUrl(final String idcard){
        needClearHistory = true;
        web.loadUrl("http://test.school-cloud.example:5540/reports/library_record_app.html?borrowerid="+idcard);
    }

    private void loadTeacherUrl(final int classid){
        needClearHistory = true;
        web.loadUrl("http://test.school-cloud.example:5540/reports/library_record_app.html?classid="+classid);
    }

    /**
     * Type 1 runs initTeacher and type 2 runs initParent; any other value loads nothing.
     */
    public void initUsers(){
        switch (userType){
            case 1:
                if(!initTeacher()){

                }
                break;
            case 2:
                if(!initParent()){

                }
                break;
        }
    }

    /**
     * Uses getClassPosition to pick the starting class, then shows its name and loads its report.
     * When no class is stored, it hides the chooser and returns false.
     */
    private boolean initTeacher(){
        boolean success = true;
        classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
        if(classInfoEntities != null && classInfoEntities.size() > 0){
            final int position = getClassPosition(classInfoEntities.size());
            mPopName.setText(classInfoEntities.get(position).getName());

            loadTeacherUrl(classInfoEntities.get(position).getID());

            if(classInfoEntities.size() < 2){
                mPop.setVisibility(View.GONE);
            }
        }else{
            mPop.setVisibility(View.GONE);
            success = false;
        }

        return success;
    }

    private boolean initParent(){
        boolean success = false;
        studentEntities = DbHelper.getInstance().search(StudentEntity.class);

        // The saved position defaults to 0 and is used only when it falls inside the list; for
        // example, position 2 needs at least 3 students. Otherwise the chooser is hidden and
        // nothing loads.
        int stuPosition = PreferenceUtils.getPrefInt(this,"changestudents_position",0);
        if(studentEntities != null && !studentEntities.isEmpty() && studentEntities.size() > stuPosition){
            success = true;
            mPopName.setText(studentEntities.get(stuPosition).getName());
            loadParentUrl(studentEntities.get(stuPosition).getIDCard());

            if(studentEntities.size() < 2){
                mPop.setVisibility(View.GONE);
            }
        }else{
            mPop.setVisibility(View.GONE);
        }
        return success;
    }

    private void showClassPop() {
        SharePopupWindowUtils.classPop(this,getEx_setUI(), classInfoEntities, new SharePopupWindowUtils.OnClassItemClickListener() {
            @Override
            public void onClassItemClick(int position) {
                mPopName.setText(classInfoEntities.get(position).getName());

                loadTeacherUrl(classInfoEntities.get(position).getID());
            }
        });
    }

    private void showStudentsPop() {
        SharePopupWindowUtils.studentsPop(this, studentEntities,getEx_setUI(), new SharePopupWindowUtils.OnStudentsItemClickListener() {
            @Override
            public void onStudentsItemClick(int position) {
                mPopName.setText(studentEntities.get(position).getName());

                loadParentUrl(studentEntities.get(position).getIDCard());
            }
        });
    }

    /**
     * Back steps through web history first and closes the screen only when none is left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by both load methods and consumed by doUpdateVisitedHistory.
     */
    public boolean needClearHistory = false;

    /**
     * The chooser opens only when the list for the current user type has more than one entry.
     */
    @OnClick({R.id.pop, R.id.back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pop:
                switch (userType){
                    case 1:
                        if(classInfoEntities.size()>1) {
                            showClassPop();
                        }
                        break;
                    case 2:
                        if(studentEntities.size()>1) {
                            showStudentsPop();
                        }
                        break;
                }
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
