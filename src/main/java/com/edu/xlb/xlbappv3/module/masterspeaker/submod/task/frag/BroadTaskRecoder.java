/*
 * Lets the user record a PCM voice clip, play it back, discard it, or upload it, then posts the
 * uploaded clip's URL on EventBus. The flags `isRecording`, `isPlaying` and `isFinishRecord`
 * decide what a tap on the press area does: start recording, end it, play the clip or stop
 * playback. `updateRLPress` changes the icon and prompt to match each step. The fragment is also
 * the upload callback, where the server reply is turned into a URL, and the player's listener,
 * where the end of playback resets the prompt. `setData` downloads an existing clip and puts the
 * fragment straight into the finished state.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinAudioData;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.view.BroadcastTaskActivity;
import com.edu.xlb.xlbappv3.util.DownloadUtil;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.PcmAudioPlayer;
import com.edu.xlb.xlbappv3.util.PcmAudioRecorder;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class BroadTaskRecoder extends Fragment implements Callback.CommonCallback<String>,
        PcmAudioPlayer.OnPcmPlayListener{
    private final static String TAG="PrinBroadRecoder";
    @InjectView(R.id.tv_press)
    TextView tv_press;
    @InjectView(R.id.btn_prinrecoder_cancle)
    Button btn_cancle;
    @InjectView(R.id.btn_prinrecoder_send)
    Button btn_send;
    @InjectView(R.id.ll_prinrecoder_downloading)
    LinearLayout ll_downloading;
    @InjectView(R.id.rl_press)
    RelativeLayout rl_press;
    @InjectView(R.id.iv_press)
    ImageView ivPress;


    /**
     * Set on attach and cleared on detach. `onViewClicked` dereferences it, so clicks are only
     * expected while attached.
     */
    private BroadcastTaskActivity mAct;
    /**
     * `isRecording` holds between `clickStart` and `clickEnd`. `isFinishRecord` marks that a clip
     * exists, from recording or from a download, until it is sent or cancelled. `isPlaying` is
     * true while playback is in progress.
     */
    private boolean isRecording,isPlaying,isFinishRecord;
    /**
     * Path of the current clip. It comes from the recorder or from a finished download and is
     * shared by play, upload and delete.
     */
    private String mFilePath;
    private PcmAudioRecorder mRecorder;
    private PcmAudioPlayer mPlayer;
    private UserInfoEntity mUserInfo;
    /**
     * Handle for the download started by `setData`. It is cancelled when the view is destroyed and
     * again on a later attach.
     */
    private Callback.Cancelable mDownloadCancelable;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAct = (BroadcastTaskActivity) getActivity();
        if (mDownloadCancelable!=null){
            mDownloadCancelable.cancel();
        }
    }

    @Override
    public void onDetach() {
        mAct=null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_recoderbroad,null);
        ButterKnife.inject(this, view);
        // `initData` reads the first stored user. The result may be null, which `upAudio` handles.
        initData();
        initRecorder();
        return view;
    }

    private void initData() {
        mUserInfo = DbHelper.getInstance().searchFirst(UserInfoEntity.class);

    }
    private void initRecorder() {
        mRecorder = PcmAudioRecorder.getInstance(new WeakReference<>(getActivity()));
    }

    @Override
    public void onDestroyView() {
        // The download is cancelled before the views are reset. Any callback that still arrives
        // sees `rl_press` as null and skips its UI work.
        if (mDownloadCancelable!=null){
            mDownloadCancelable.cancel();
        }
        ButterKnife.reset(this);
        // The player and recorder are released and dropped here. A new view therefore gets a fresh
        // recorder from `initRecorder`, and a fresh player on its first play.
        if (mPlayer!=null){
            mPlayer.release();
            mPlayer=null;
        }
        if (mRecorder!=null){
            mRecorder.release();
            mRecorder=null;
        }
        super.onDestroyView();
    }

    @OnClick({R.id.rl_press,R.id.btn_prinrecoder_cancle, R.id.btn_prinrecoder_send})
    public void onViewClicked(View view) {
        // Every tap, including cancel and send, is ignored while the activity refuses touch or the
        // recorder reports no permission.
        if (mAct.isCanTouch()) {
            if (!mRecorder.getPermission()) {
                return;
            }
            switch (view.getId()) {
                case R.id.rl_press:
                    // Once a clip exists, the press area toggles playback; before that, it toggles
                    // recording. For example, the first tap starts recording, the second ends it,
                    // the third plays the clip and the fourth stops playback.
                    if (isFinishRecord){
                        if (!isPlaying){
                            clickPlay();
                        }else{
                            clickStop();
                        }
                        break;
                    }
                    if (isRecording){
                        clickEnd();
                    }else{
                        clickStart();
                    }

                    break;
                case R.id.btn_prinrecoder_cancle:
                    // Cancel stops playback, hides the two buttons, deletes the clip file and
                    // resets the prompt to the start-recording state.
                    stopPlay();
                    clickCancle();
                    updateRLPress(R.drawable.recorder_key,"点击 开始录音");
                    L.i(TAG,"取消上传："+mFilePath);
                    break;
                case R.id.btn_prinrecoder_send:
                    // Playback is stopped first so the file is not being read while it is
                    // uploaded.
                    stopPlay();
                    clickSend();
                    break;
            }
        }
    }

    private void clickPlay() {
        // The flag and prompt change before playback starts, so a tap during playback reaches
        // `clickStop`.
        isPlaying=true;
        updateRLPress(R.drawable.recorder_stop,"点击 结束播放");
        playRecord();
    }

    private void clickStop() {
        stopPlay();
        updateRLPress(R.drawable.recorder_start,"点击 播放录音");
    }

    private void stopPlay() {
        // Clears the flag even when no player has been created yet. In that case there is nothing
        // to stop.
        isPlaying=false;
        if (mPlayer!=null){
            mPlayer.stop();
        }
    }

    private void clickStart() {
        isRecording=true;
        updateRLPress(R.drawable.recorder_end,"点击 结束录音");
        // The recorder returns the path it writes to, and that path is kept for playback, upload
        // and deletion.
        mFilePath = mRecorder.startRecord(new WeakReference<Context>(getContext()),1);
    }

    /**
     * Also reached from a finished download, where it shows the send and cancel buttons and the
     * play prompt for the downloaded file.
     */
    private void clickEnd() {
        isRecording=false;
        isFinishRecord=true;
        showBtn();
        updateRLPress(R.drawable.recorder_start,"点击 播放录音");
        mRecorder.stopRecord();
    }
    /**
     * Posts to the UI thread so background callbacks can call it. It does nothing once the
     * fragment has no activity or context.
     */
    private void updateRLPress(final int res, final String text) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getContext()!=null){
                        Glide.with(getContext()).load(res).asBitmap().fitCenter().into(ivPress);
                        tv_press.setText(text);
                    }
                }
            });
        }
    }
    private void hideBtn(){
        btn_send.setVisibility(View.GONE);
        btn_cancle.setVisibility(View.GONE);
    }
    private void showBtn(){
        btn_send.setVisibility(View.VISIBLE);
        btn_cancle.setVisibility(View.VISIBLE);
    }
    /**
     * `isFinishRecord` is cleared before the upload finishes; `onError` sets it again so the clip
     * can be played or resent.
     */
    private void clickSend() {
        isFinishRecord=false;
        upAudio();
    }

    private void sendAudioTask(String content){
        // Subscribers receive the uploaded clip's URL as `PrinAudioData`.
        EventBus.getDefault().post(new PrinAudioData(content));
        L.i(TAG,"发送录音任务");
    }
    private void upAudio() {
        // With no stored user, an empty entity supplies whatever default company and user IDs it
        // holds.
        if (mUserInfo==null){
            mUserInfo = new UserInfoEntity();
        }
        File[] files = new File[]{new File(mFilePath)};
        L.i(TAG,"上传："+mFilePath);
        // Uploads the one clip file with this fragment as the callback, so the reply arrives in
        // `onSuccess` or `onError` below.
        HttpApi.uploadVideo(this, String.valueOf(mUserInfo.getCompanyID()),String.valueOf(mUserInfo.getID()),files);
    }



    private void clickCancle() {
        hideBtn();
        isFinishRecord=false;
        delAudio();
    }

    private void delAudio() {
        File file = new File(mFilePath);
        // Deletes only an existing file. A failed delete is ignored, apart from the missing log
        // line.
        if (file.exists()){
            if (file.delete()){
                L.i(TAG,"已删除："+mFilePath);
            }
        }
    }
    private void playRecord() {
        // The player is created on the first play and registers this fragment so `onComplete`
        // fires. Later plays stop the current playback before restarting.
        if (mPlayer==null) {
            mPlayer = new PcmAudioPlayer();
            mPlayer.setOnPcmPlayListener(this);
        }else {
            mPlayer.stop();
        }
        mPlayer.play(mFilePath);
    }

    @Override
    public void onSuccess(String result) {
        L.i(TAG,"上传录音文件成功：\n"+result);
        // An empty reply is ignored. Otherwise the reply must be a JSON object with an integer
        // `code`. Only code 1 is handled, and other codes show nothing.
        if (!result.isEmpty()){
            JsonObject resultObj = new JsonParser().parse(result).getAsJsonObject();
            if (resultObj==null){
                T.showShort(getContext(),"上传录音文件失败，请重试！");
                return;
            }
            int code = resultObj.get("code").getAsInt();
            if (code==1) {
                JsonArray contentArr = resultObj.getAsJsonArray("content");
                if (contentArr.size()==0){
                    T.showShort(getContext(),"上传录音文件失败，请重试！");
                    return;
                }
                // Only the first file entry is used. For example, Path "~/voice/" and Name "a.pcm"
                // join to "~/voice/a.pcm" before the tilde is replaced.
                JsonObject fileObj = contentArr.get(0).getAsJsonObject();
                String path = fileObj.get("Path").getAsString();
                String name = fileObj.get("Name").getAsString();
                // the returned path starts with "~", standing for the file server root
                String url = (path + name).replace("~","http://files.example:88");
                sendAudioTask(url);
                // After a successful send, the buttons are hidden and the prompt returns to start
                // recording. `isFinishRecord` is already false, so the next tap records a new
                // clip.
                hideBtn();
                updateRLPress(R.drawable.recorder_key,"点击 开始录音");
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        L.i(TAG,"上传录音文件失败：\n"+ex.getMessage());
        // Restores the finished state, so the press area plays the clip again. The buttons stay
        // visible, so the user can send again.
        isFinishRecord=true;
        T.showShort(getContext(),"上传录音文件失败，请重试！");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onComplete() {
        // Playback reached its end, so the flag is cleared and the prompt offers play again.
        clickStop();
    }





    /**
     * Needs the view bound, since it writes to the buttons at once. The clip is saved under its
     * URL's last segment in the voice cache directory; for example, ".../x/abc.pcm" becomes
     * cacheDir + "/abc.pcm". The press area stays hidden behind the downloading indicator until
     * the download ends.
     */
    public void setData(String url){
        btn_send.setText("修改");
        rl_press.setVisibility(View.GONE);
        ll_downloading.setVisibility(View.VISIBLE);
        String[] strs = url.split("/");
        String name=strs[strs.length-1];
        String filePath = XlbAppV3.getVoiceCaheDir()+"/"+name;
        mDownloadCancelable = DownloadUtil.getInstance().downloadFile(url, filePath, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // A null field means `onDestroyView` already reset the views, so the result is
                // dropped.
                if (rl_press==null){
                    return;
                }
                mFilePath=result.getPath();
                // Adopts the downloaded file as the current clip and enters the finished state as
                // if a recording had just ended.
                clickEnd();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                T.showShort(getContext(),"音频加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after either success or failure, swapping the downloading indicator back
                // for the press area.
                if (rl_press==null){
                    return;
                }
                rl_press.setVisibility(View.VISIBLE);
                ll_downloading.setVisibility(View.GONE);
            }
        });
    }
}
