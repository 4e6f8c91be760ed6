/*
 * Shows a student's canteen web page in an X5 web view. For a parent account it chooses the
 * student from the intent extra, the saved selection or the list order. It loads that student's
 * URL and offers a popup to switch students when there are two or more. The page reloads on every
 * resume, and also when a CanteenMessage for the shown student arrives while the screen is in the
 * foreground. The back key walks the web history, and the history is cleared after each student
 * load so going back never returns to another student's page.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.annotation.SuppressLint;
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
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.eventbus.CanteenMessage;
import com.edu.xlb.xlbappv3.ui.X5WebView;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 食堂网站
 */
public class CanteenWebsiteAct extends BaseActivity {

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
     * Set by loadParentUrl and consumed once by doUpdateVisitedHistory, so only the first history
     * update after a student load clears the history.
     */
    public boolean needClearHistory;
    private List<StudentEntity> studentEntities;
    /**
     * ID of the student whose page is shown; incoming CanteenMessage ids are compared against it.
     */
    private int studentID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonweb);
        ButterKnife.inject(this);
        title.setText(getString(R.string.canteen_website));

        initWebView();

        initUsers();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web != null) web.reload();
        // Registering in onResume and unregistering in onPause means messages arrive only in the
        // foreground, and the pairing keeps EventBus from seeing a second register for the same
        // subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanteenMessage(CanteenMessage message) {
        // Messages about other students are ignored, so only a change to the shown page triggers a
        // reload.
        if (studentID == message.getId()){
            if (web != null) web.reload();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = web.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {  //覆盖web事件
            // Loading every link in this same view keeps navigation inside the activity and builds
            // the history that the back key uses.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar shows from the start of a page load until onPageFinished hides
                // it.
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing happens here, after the new page has entered the history, so the
                // freshly loaded student page becomes the only entry.
                if (needClearHistory) {
                    needClearHistory = false;
                    view.clearHistory();
                }
            }
        });
    }

    private void loadParentUrl(int id) {
        // The flag is set before loadUrl so that the history update for this load sees it.
        needClearHistory = true;
        web.loadUrl("http://wx.canteen.example:88/Feature/Canteen/CanteenView.html?studentID=" + id);
    }

    public void initUsers() {
        // Only userType 2 loads a page; for any other value nothing is loaded into the web view.
        switch (userType) {
            case 2://家长
                if (!initParent()) {
                }
                break;
        }
    }

    /**
     * Example: with students [A, B, C] and an intent studentID equal to C's ID, stuPosition is 2
     * and C's page loads. With no match, or a match at index 0, getStudentIndex gives 0, so the
     * saved position is used instead; a saved 1 selects B and sets studentID to B's ID. Returns
     * true only when a page was loaded.
     */
    private boolean initParent() {
        studentEntities = DbHelper.getInstance().search(StudentEntity.class);
        studentID = getIntent().getIntExtra("studentID", 0);
        int stuPosition = studentEntities == null ? 0 : getStudentIndex(studentID);

        if (stuPosition == 0) {
            stuPosition = PreferenceUtils.getPrefInt(this, "changestudents_position", 0);//配置文件获取当前学生
            if (studentEntities != null && stuPosition < studentEntities.size()) {
                studentID = studentEntities.get(stuPosition).getID();
            }
        }

        boolean isOK = false;
        // When there are no students or the saved position is out of range, the selector is
        // hidden, nothing loads, and studentID keeps the intent value.
        if (studentEntities == null || studentEntities.isEmpty() || studentEntities.size() <= stuPosition) {
            mPop.setVisibility(View.GONE);
        } else {
            mPopName.setText(studentEntities.get(stuPosition).getName());
            loadParentUrl(studentEntities.get(stuPosition).getID());
            isOK = true;

            // With a single student there is nothing to switch to, so the selector is hidden even
            // though the page loads.
            if (studentEntities.size() < 2) {
                mPop.setVisibility(View.GONE);
            }
        }

        return isOK;
    }

    /**
     * Linear search by ID; returns 0 both for a match at the first entry and for no match.
     */
    private int getStudentIndex(int studentID) {
        for (int i = 0; i < studentEntities.size(); i++) {
            if (studentEntities.get(i).getID() == studentID) {
                return i;
            }
        }
        return 0;
    }

    private void showStudentsPop() {
        // Choosing a student updates studentID first, so later CanteenMessages are matched against
        // the new student, then updates the label and reloads with history clearing.
        SharePopupWindowUtils.studentsPop(this, studentEntities, getEx_setUI(), new SharePopupWindowUtils.OnStudentsItemClickListener() {
            @Override
            public void onStudentsItemClick(int position) {
                studentID = studentEntities.get(position).getID();
                mPopName.setText(studentEntities.get(position).getName());
                loadParentUrl(studentEntities.get(position).getID());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;
        // Back steps through the web history while it can; otherwise the default handling runs,
        // which for the back key normally closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            isReturn = true;
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }

    @OnClick({R.id.back_iv, R.id.pop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.pop:
                switch (userType) {
                    case 2://家长
                        // The switcher popup only opens when there are at least two students to
                        // choose from.
                        if (studentEntities.size() > 1)
                            showStudentsPop();
                        break;
                }
                break;
        }
    }
}
