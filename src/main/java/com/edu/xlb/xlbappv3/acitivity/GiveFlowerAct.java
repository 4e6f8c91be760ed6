/*
 * Shows a single photo or short video and lets the current user give a number of red flowers to
 * the item identified by pubId. onCreate reads the caller's intent: a negative type selects video
 * mode, which inflates a stub and on resume either plays a local file or downloads it into the
 * video cache and plays it when the download broadcast arrives; otherwise the url is loaded into a
 * PhotoView. When pubId is non-negative the flower bar appears and the remaining daily allowance
 * is queried. The send button checks that allowance, posts the gift, sends a GiveFlowerSuccess
 * event and plays a flying-flower animation.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.GiveFlowerReqBean;
import com.edu.xlb.xlbappv3.entity.QueryFlowerReqBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SurplusFlowerBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity.eventbus.GiveFlowerSuccess;
import com.edu.xlb.xlbappv3.ui.NoContinuityButton;
import com.edu.xlb.xlbappv3.ui.view.DownloadProgressBar;
import com.edu.xlb.xlbappv3.util.PictureUtils;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;
import com.cysatix.xlb.xlbgeneric.db.MediaDB;
import com.cysatix.xlb.xlbgeneric.widget.photoview.PhotoView;

import java.io.File;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class GiveFlowerAct extends BaseActivity{

    @InjectView(R.id.contentView)
    FrameLayout contentView;
    @InjectView(R.id.imageView3)
    ImageView imageView3;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.bottomView)
    RelativeLayout bottomView;
    @InjectView(R.id.save_to_local)
    ImageButton saveToLocal;

    /**
     * Holds the most recent flying-flower view made by createView; each gift replaces it, and the
     * view removes itself from contentView when its animation ends.
     */
    ImageView animationView;

    TextView animationText;
    private int type;
    private String path;
    private BitmapPool mBitmapPool;
    /**
     * Step used by the plus and minus buttons: 20 becomes 30 or 10.
     */
    private final int MORE_COUNT = 10;
    private LinearLayout flowerView;
    @InjectView(R.id.edNumber)
    EditText edNumber;
    @InjectView(R.id.gvBtnSend)
    NoContinuityButton gvBtnSend;
    @InjectView(R.id.gfIv)
    PhotoView gfIv;
    private int count;
    private String url;
    private int pubId;
    /**
     * Latest allowance from the server, set by the query and by a successful gift; it is null
     * until a query succeeds, and a send tap re-queries while it is null.
     */
    private SurplusFlowerBean checkFlowerRspBean;
    /**
     * Stays -1 when init finds no matching profile row.
     */
    private int userId;
    private int role;
    /**
     * Fixed value sent as the target in both the query and the gift request.
     */
    private int target = 9;
    private DownloadProgressBar mProgress;
    private VideoView videoView_show;
    private ImageView imageView_show;
    private Button button_play;
    /**
     * Intent extra keys read by onCreate, initVideo and initPhoto.
     */
    public final static String URL_KEY = "url";
    public final static String VIDEO_PATH_KEY = "path";
    public final static String TYPE_KEY = "type";
    public final static String PUBID_KEY = "pubId";
    public final static String FROM_NAME_KEY = "fromName";
    /**
     * True from the moment a gift request is sent until its callback runs; onClick skips
     * giveFlower while it is set.
     */
    private boolean isGive;
    /**
     * True while an allowance query is outstanding and cleared by both callbacks; send taps return
     * early while it is true.
     */
    private boolean queryFlowerEnd;
    /**
     * Count captured when the gift is sent, so the success event reports what was sent even if the
     * field was edited in the meantime.
     */
    private int qty;
    private String fromName;
    @InjectView(R.id.videoStub)
    ViewStub viewStub;
    private File file;
    private InputMethodManager mInputMethodManager;

    /**
     * 按控件宽度计算目标尺寸，从BitmapPool取对应尺寸的位图
     */
    private Transformation<Bitmap> transformation = new Transformation<Bitmap>() {
        @Override
        public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
            // Example: gfIv 500 px wide with an output of 1000 × 800 gives aspect 0.8 and asks the
            // pool for a 500 × 400 bitmap; an output narrower than the view, or a zero width,
            // returns the resource unchanged.
            int targetWidth = gfIv.getWidth();
            if (outWidth != 0 && outWidth >= targetWidth) {
                double aspectRatio = (double) outHeight / outWidth;
                int targetHeight = (int) (targetWidth * aspectRatio);
                if (targetHeight != 0 && targetWidth != 0) {
                    Bitmap source = resource.get();
                    Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
                    Bitmap result = mBitmapPool.get(targetWidth, targetHeight, config);
                    // The old resource is recycled only when the pool returned a different bitmap,
                    // so a source that is handed back as the result is not released.
                    if (source != result) {
                        resource.recycle();
                    }
                    resource = BitmapResource.obtain(result, mBitmapPool);
                }
            }
            return resource;
        }

        @Override
        public String getId() {
            return null;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_giveflower);
        ButterKnife.inject(this);
        // init must run before the intent is handled, because loadFlower sends the role and userId
        // that init resolves.
        init();
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give type 0 (photo mode) and pubId -1 (no flower bar and no query).
            type = intent.getIntExtra(TYPE_KEY, 0);
            pubId = intent.getIntExtra(PUBID_KEY, -1);
            fromName = intent.getStringExtra(FROM_NAME_KEY);
            if (pubId >= 0) {
                bottomView.setVisibility(View.VISIBLE);
                loadFlower();
            }
            // Video mode only sets up views here; the file is located and played from onResume,
            // which runs after onCreate.
            if (type < 0) {
                initVideo(intent);
                saveToLocal.setVisibility(View.GONE);
            } else {
                initPhoto(intent);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume in video mode, so coming back to the screen plays the local file
        // again.
        if (type < 0) {
            checkFile();
        }
    }

    private void initVideo(Intent intent) {
        title_tv.setText("小视频");
        // A missing path extra yields an empty string rather than null, so checkFile can call
        // contains on it.
        path = intent.getExtras().getString(VIDEO_PATH_KEY, "");
        viewStub = (ViewStub) findViewById(R.id.videoStub);
        // The play button, thumbnail, video view and progress bar live inside the stub's layout,
        // so they can be found only after inflate.
        viewStub.inflate();
        button_play= (Button) findViewById(R.id.button_play);
        button_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        imageView_show= (ImageView) findViewById(R.id.imageView_show);
        videoView_show= (VideoView) findViewById(R.id.videoView_show);
        mProgress = (DownloadProgressBar) findViewById(R.id.dpv3);
        // When playback finishes, the play button reappears so the user can start the video again
        // through playVideo.
        videoView_show.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!videoView_show.isPlaying()) {
                    button_play.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initPhoto(Intent intent) {
        title_tv.setText("照片");
        // url is kept in a field because the save button later passes it to PictureUtils.
        url = intent.getStringExtra(URL_KEY);
        setPhotoViewUrl(url);
    }

    private void loadFlower() {
        QueryFlowerReqBean queryFlowerReqBean = new QueryFlowerReqBean();
        queryFlowerReqBean.setUserId(userId);
        queryFlowerReqBean.setUserType(role);
        queryFlowerReqBean.setPubId(pubId);
        queryFlowerReqBean.setTarget(target);
        // The callback only clears the pending flag and, on code 1, stores the allowance; a failed
        // query leaves checkFlowerRspBean as it was, so the next send tap queries again if it is
        // still null.
        HttpApi.QueryFlower(queryFlowerReqBean, new XHttpCallback(10303, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                queryFlowerEnd =false;
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                queryFlowerEnd =false;
                if (result.getCode() == 1) {
                    checkFlowerRspBean = (SurplusFlowerBean) result.getContent();
                }
            }
        }));
        // Set after the request is dispatched, so send taps made while the reply is pending are
        // turned away in onClick.
        queryFlowerEnd = true;
    }

    private void giveFlower() {
        qty = getEditNumber();
        GiveFlowerReqBean gfb = new GiveFlowerReqBean();
        gfb.setUserId(userId);
        gfb.setUserType(role);
        gfb.setTarget(target);
        gfb.setQty(getEditNumber());
        gfb.setPubId(pubId);
        // On code 1 the reply carries the updated allowance, which replaces checkFlowerRspBean so
        // the next send is checked against the new remainder; any other code or a failure leaves
        // it unchanged.
        HttpApi.GiveFlower(gfb, new XHttpCallback(10404, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                isGive = false;
                T.showShort(GiveFlowerAct.this, "赠送失败，请稍后重试");
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                if (result.getCode() == 1) {
                    checkFlowerRspBean = (SurplusFlowerBean) result.getContent();
                    T.showShort(GiveFlowerAct.this, "赠送成功,今日剩余"+checkFlowerRspBean.getRestOfNum()+"朵可赠送");
                    //赠送成功,通过EventBus发送通知
                    EventBus.getDefault().post(new GiveFlowerSuccess(qty, fromName));
                    // The fly animation plays only after the server confirms the gift.
                    createView();
                } else {
                    T.showShort(GiveFlowerAct.this, "赠送失败，请稍后重试");
                }
                isGive = false;
            }
        }));
        isGive = true;
    }

    @OnClick({R.id.save_to_local, R.id.back_iv, R.id.gvBtnSend, R.id.btnReduce, R.id.btnPlus, R.id.gfIv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_to_local:
                PictureUtils.getPicturePopup(this, url, contentView);
                break;
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.gvBtnSend:
                // Guards run in order: a pending query, then no allowance yet (start a query and
                // stop), then an empty or zero count, then a count above today's remainder.
                // Example: with a remainder of 30 and an input of 50, the 30 left is passed to
                // T.showShort and nothing is sent.
                if (queryFlowerEnd) {
                    T.showShort(GiveFlowerAct.this, "正在查询可赠送小红花数量");
                    return;
                }
                if (checkFlowerRspBean == null && !queryFlowerEnd) {
                    loadFlower();
                    return;
                }
                count = getEditNumber();
                if (count <= 0){
                    T.showShort(GiveFlowerAct.this, "请输入赠送的朵数");
                    return;
                }
                if (count > checkFlowerRspBean.getRestOfNum()) {
                    T.showShort(GiveFlowerAct.this, "您今日剩余" + checkFlowerRspBean.getRestOfNum() + "朵红花可赠送");
                    return;
                }
                // A gift already in flight makes the tap a no-op.
                if (!isGive)
                    giveFlower();
                break;
            case R.id.btnPlus:
                // setEditNumber triggers checkMax, so 95 plus 10 becomes 105 and is then capped to
                // 100.
                count = getEditNumber() + MORE_COUNT;
                setEditNumber(count);
                break;
            case R.id.btnReduce:
                // Example: 5 minus 10 is -5, clamped to 0.
                count = getEditNumber() - MORE_COUNT;
                if (count <= 0) {
                    count = 0;
                }
                setEditNumber(count);
                break;
        }
    }

    private void init() {
        // role comes from preferences, with -1 when unset; only 2 reads the family profile, and
        // any other value reads the user profile.
        role = PreferenceUtils.getPrefInt(GiveFlowerAct.this, "ROLE", -1);
        userId = -1;
        if (role == 2) {//是家长
            FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity != null) {
                userId = familyInfoEntity.getID();
            }
        } else {//是老师
            UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity != null) {
                userId = userInfoEntity.getID();
            }
        }

        // Every edit, including programmatic setText calls, passes through checkMax.
        edNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkMax(s);
            }
        });
        cursorLast();
    }
    /**
     * 播放视频
     */
    private void playVideo() {
        // Hides the play button and thumbnail so the VideoView is visible before start; the
        // completion listener in initVideo shows the button again.
        button_play.setVisibility(View.GONE);
        imageView_show.setVisibility(View.GONE);
        videoView_show.setVisibility(View.VISIBLE);
        videoView_show.start();
        videoView_show.requestFocus();
    }

    /**
     * 检查本地是否有文件
     */
    private void  checkFile() {
        // Example: a path whose last '/' segment is clip.mp4 maps to clip.mp4 in the app's video
        // cache directory; if that file exists, path is switched to it and the method runs again
        // with the local path.
        if (path.contains("http")) {//网络文件
            String[] temp = path.split("/");
            String name = temp[temp.length - 1];
            String filepath = XlbAppV3.getVideoCaheDir() + "/" + name;
            //判断本地是否有文件
            File file = new File(filepath);
            if (file.exists()) {
                //如果有,修改path路径为本地路径,再次调用checkFile
                path = filepath;
                checkFile();
            } else if (_ImgDownloaded_BR == null) {//如果没有,注册广播监听,调用下载start
                // The receiver is registered before the download is submitted, so the started and
                // early progress broadcasts are not missed.
                registerDownloadReceiver(name);
                mProgress.setVisibility(View.VISIBLE);
                MediaDB.submitMediaDownload(GiveFlowerAct.this, path, -1, "", filepath);
            }
        } else {
            videoView_show.setVideoPath(path);
            file = new File(path);
            // A zero length, whether from a missing or an empty file, skips the thumbnail;
            // playback is still attempted.
            if (file.length() != 0) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(path);
                // getFrameAtTime with no argument lets the retriever pick a frame, which is set as
                // the thumbnail.
                Bitmap bitmap = media.getFrameAtTime();
                imageView_show.setImageBitmap(bitmap);
            }
            playVideo();
        }
    }

    /**
     * Registered once, for the one download a screen starts; a resume while it runs starts no
     * second one. Unregistered at destroy.
     */
    private BroadcastReceiver _ImgDownloaded_BR;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_ImgDownloaded_BR != null) {
            unregisterReceiver(_ImgDownloaded_BR);
        }
    }

    /**
     * Action names are built from the file name, so the receiver reacts only to broadcasts for
     * this one file; for example, clip.mp4 listens for clip.mp4.success, .loading, .error and
     * .started.
     */
    private void registerDownloadReceiver(String name) {
        //定义下载成功的广播
        final String success = name + ".success";
        //定义下载中的广播
        final String loading = name + ".loading";
        //定义下载失败的广播
        final String error = name + ".error";
        //定义下载开始的广播
        final String started = name + ".started";
        //广播接收器
        _ImgDownloaded_BR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //下载成功--隐藏进度条
                if (intent.getAction().equals(success)) {
                    mProgress.setVisibility(View.GONE);
                    // The success broadcast supplies the local file path in its Path extra, and
                    // checkFile then runs with that path.
                    path = intent.getStringExtra("Path");
                    checkFile();
                } else if (intent.getAction().equals(loading)) {//下载中--更新进度
                    // val defaults to 0 when the broadcast carries no value.
                    int val = intent.getIntExtra("val", 0);
                    mProgress.setProgress(val);
                }
                //下载失败--显示失败状态
                else if (intent.getAction().equals(error)) {
                    mProgress.setErrorResultState();
                }
                //下载开始
                else if (intent.getAction().equals(started)) {
                    mProgress.playManualProgressAnimation();
                    mProgress.setEnabled(false);
                }
            }
        };
        IntentFilter _iFilter = new IntentFilter();
        _iFilter.addAction(success);
        _iFilter.addAction(loading);
        _iFilter.addAction(error);
        _iFilter.addAction(started);
        registerReceiver(_ImgDownloaded_BR, _iFilter);
    }

    private void setPhotoViewUrl(String url) {
        // An empty url loads nothing and leaves gfIv as it was.
        if (!StringUtil.isEmpty(url)) {
            if (url.contains("http")) {//网络图片
                Glide.with(this)
                        .load(url)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.pic_title)
                        .error(R.drawable.pic_title)
                        .into(gfIv);
            } else { //本地图片
                Glide.with(this)
                        .load("file://"+url)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.pic_title)
                        .error(R.drawable.pic_title)
                        .into(gfIv);
            }
        }
    }

    /**
     * 创建小红花飞的动图
     */
    private void createView() {
        // The new flower starts at imageView3's on-screen position and is added on top of
        // contentView, then animated and removed.
        int [] location = new int[2];
        imageView3.getLocationOnScreen(location);
        animationView = new ImageView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        animationView.setLayoutParams(lp);
        animationView.setX(location[0]);
        animationView.setY(location[1]);
        animationView.setBackgroundResource(R.drawable.give_flower);
        contentView.addView(animationView);

        giveFlowerAnimation(animationView);

    }
    //赠送小红花动画
    private void giveFlowerAnimation(final ImageView v) {
        // Offsets are relative to the view's current translation, which is 0 for the fresh view
        // from createView.
        final float curTranslationX = v.getTranslationX();
        final float curTranslationY = v.getTranslationY();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.7f, 0.4f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.7f, 0.4f);
        // Over 1500 ms the flower fades out, shrinks to 40%, drifts 300 px right, rises 500 px and
        // then falls back to 250 px above its start, and turns twice (720°), slowing as it goes.
        ObjectAnimator transXAnim = ObjectAnimator.ofFloat(v, "translationX", curTranslationX, curTranslationX+150, curTranslationX+300);
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(v, "translationY", curTranslationY, curTranslationY-500, curTranslationY-250);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation",0,720);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(alphaAnim,transXAnim, transYAnim, scaleXAnim,scaleYAnim,rotation);
        animSet.setDuration(1500);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end keeps repeated gifts from piling up finished
                // flowers in contentView.
                contentView.removeView(v);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
    /**
     * 获取赠送花的数量
     */
    private int getEditNumber() {
        String str = edNumber.getText().toString().trim();
        // Empty or whitespace-only input counts as 0; otherwise the trimmed text is parsed as an
        // int.
        return StringUtil.isEmpty(str) ? 0 : Integer.parseInt(str);
    }

    /**
     * 设置赠送花的数量
     */
    private void setEditNumber(int count) {
        // setText re-enters checkMax through the watcher, which may rewrite the value again.
        edNumber.setText(String.valueOf(count));
        cursorLast();
    }


    /**
     * 去掉开头的0，限制最多赠送100朵红花
     */
    private void checkMax(Editable s) {
        // Traces: empty text is rewritten to 0, which re-enters here and stops. 05 becomes 5
        // through setText, and the outer call still parses 05 as 5. 150 calls T.showShort with the
        // daily limit and is reset to 100, whose re-entry passes unchanged. A lone 0 is kept,
        // because stripping needs at least two characters.
        String str = s.toString().trim();
        if (StringUtil.isEmpty(str)) {
            setEditNumber(0);
        } else {
            String patternStr = "^0.*";
            boolean bool = Pattern.matches(patternStr, str);
            if (bool && str.length() >= 2) {
                edNumber.setText(str.substring(1, str.length()));
                cursorLast();
            }
            int value = Integer.parseInt(str);
            if (value > 100) {
                T.showShort(GiveFlowerAct.this, "每天最多只能赠送100朵");
                setEditNumber(100);
            }
        }

    }

    /**
     * 输入光标移到最后
     */
    private void cursorLast() {
        String str = edNumber.getText().toString().trim();
        // The cursor is placed after the last character, using the trimmed length as its index, so
        // typing continues the number.
        edNumber.setSelection(str.length());
    }

}
