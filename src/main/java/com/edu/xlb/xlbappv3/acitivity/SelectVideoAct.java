/*
 * Lists the video files found in the app's video cache folder and returns the chosen one to the
 * screen that started it. onCreate binds the views, loads the list once into vecFile, then either
 * shows the empty-state text or wires the adapter with this activity as its item click handler.
 * rvOnItemClick reads that same list by position, puts the entry's name in the result under
 * VIDEO_POSTION_KEY and closes. The back button closes without setting a result.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.SelectVideoAdapter;
import com.edu.xlb.xlbappv3.entity.VideoInfoBean;
import com.edu.xlb.xlbappv3.util.VideoFileUtil;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * @描述：选择视频
 */
public class SelectVideoAct extends BaseActivity implements RecyclerViewItemClick{

    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.selectVideoRV)
    RecyclerView selectVideoRV;
    @InjectView(R.id.noVideo)
    TextView noVideo;

    private SelectVideoAdapter selectVideoAdapter;
    private List<VideoInfoBean> vecFile;
    /**
     * Callers should read the chosen name through this constant, because its string value differs
     * from the constant's name.
     */
    public static final String VIDEO_POSTION_KEY = "videoNme";

    private FilenameFilter filter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(".xls");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_selectvideo);
        // This must follow setContentView, because the views are looked up in the inflated layout;
        // until it runs the three fields are null.
        ButterKnife.inject(this);
        title_tv.setText("小视频");
        vecFile = VideoFileUtil.getVideoFileName(XlbAppV3.getVideoCaheDir());
        // A null list and an empty list both count as no videos, and only the empty-state text is
        // made visible here.
        if(vecFile == null || vecFile.size() == 0){
            noVideo.setVisibility(View.VISIBLE);
        }else {
            selectVideoAdapter = new SelectVideoAdapter(this);
            selectVideoAdapter.setNames(vecFile);
            // The adapter calls rvOnItemClick with a row position that indexes vecFile, the same
            // list passed to setNames.
            selectVideoAdapter.setRecyclerViewItemClick(this);
            selectVideoRV.setLayoutManager(new LinearLayoutManager(this));
            selectVideoRV.setAdapter(selectVideoAdapter);
            selectVideoRV.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back_iv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            default:
        }
    }

    @Override
    public void rvOnItemClick(View view, int postion) {
        Intent intent = new Intent();
        // The position indexes vecFile directly, so tapping the third row reads
        // vecFile.get(2).name.
        intent.putExtra(VIDEO_POSTION_KEY, vecFile.get(postion).name);
        // RESULT_OK together with the name extra tells the starting screen which video was picked,
        // and finish then hands control back to it.
        setResult(RESULT_OK, intent);
        finish();
    }
}
