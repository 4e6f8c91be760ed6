/*
 * Lets the user pick one of their albums and returns its id and name to the caller. On create it
 * fills the title bar, sets up the list with an item click handler and loads the albums for the
 * stored user and role. Tapping an album puts ALBUM_ID_KEY and ALBUM_NAME_KEY into a RESULT_OK
 * result and finishes. The right-hand text opens the create-album screen, and a successful return
 * from it reloads the list.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.SelectAlbumAdapter;
import com.edu.xlb.xlbappv3.entity.AlbumBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.frags.CreateAlbum;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import java.util.ArrayList;
import java.util.List;

public class SelectAlbumAct extends BaseActivity {

    @InjectView(R.id.selectAlbumRV)
    RecyclerView selectAlbumRV;
    @InjectView(R.id.noAlbum)
    TextView noAlbum;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.edit_iv)
    ImageView edit_iv;
    @InjectView(R.id.rightTv)
    TextView rightTv;

    private SelectAlbumAdapter selectAlbumAdapter;
    /**
     * Holds the last loaded albums; item clicks index into it, so it has to match what the adapter
     * shows.
     */
    private List<AlbumBean> photosLists;
    /**
     * Id of the first stored user; it stays null when the table is empty, and string concatenation
     * then writes null into the request JSON.
     */
    private Integer userId;
    /**
     * Request code for the create-album screen; onActivityResult reacts only to this code.
     */
    private final int CREATE_ALBUM_REQUEST_CODE = 500;
    public static final String ALBUM_ID_KEY ="albumId";
    public static final String ALBUM_NAME_KEY ="albumName";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled create, leaves the list as it is.
        if(requestCode == CREATE_ALBUM_REQUEST_CODE && resultCode == RESULT_OK){
            loadAlbum();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_album);
        ButterKnife.inject(this);
        init();
    }

    private void init(){
        title_tv.setText("选择相册");
        rightTv.setText("新增相册");
        rightTv.setVisibility(View.VISIBLE);
        edit_iv.setVisibility(View.GONE);

        selectAlbumAdapter = new SelectAlbumAdapter(SelectAlbumAct.this);
        selectAlbumAdapter.setRecyclerViewItemClick(recyclerViewItemClick);

        photosLists= new ArrayList<>();

        selectAlbumRV.setLayoutManager(new LinearLayoutManager(SelectAlbumAct.this));
        selectAlbumRV.setAdapter(selectAlbumAdapter);

        if(DbHelper.getInstance().searchFirst(UserInfoEntity.class) != null){
            userId=DbHelper.getInstance().searchFirst(UserInfoEntity.class).getID();
        }

        loadAlbum();
    }

    public void loadAlbum(){
        // Builds the request body by hand; for example, userId 12 and userType 2 give
        // {"UserID":12,"Role":2}. The saved token is sent with it, or an empty string if none is
        // saved.
        String sJson = "{\"UserID\":"+userId+",\"Role\":"+userType+"}";
        HttpApi.GetAlbAndPhoInfo(sJson, PreferenceUtils.getPrefString(SelectAlbumAct.this,
                "token", ""), new XHttpCallback(20007, new XHttpCallback.Callback() {
            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                // Only code 1 changes the screen. A null or empty list shows the no-album text;
                // otherwise the list is shown and handed to the adapter. Other codes and onFail
                // leave the screen unchanged.
                if(result.getCode()==1){
                    photosLists= (List<AlbumBean>) result.getContent();
                    if(photosLists == null || photosLists.size()<1){
                        noAlbum.setVisibility(View.VISIBLE);
                        selectAlbumRV.setVisibility(View.GONE);

                    }else {
                        noAlbum.setVisibility(View.GONE);
                        selectAlbumRV.setVisibility(View.VISIBLE);
                        selectAlbumAdapter.setPhotosLists(photosLists);
                    }
                }
            }

            @Override
            public void onFail(int apiInt, ReturnBean result) {

            }
        }));
    }

    /**
     * Uses the row position as an index into photosLists to build the result returned to the
     * caller.
     */
    RecyclerViewItemClick recyclerViewItemClick = new RecyclerViewItemClick() {
        @Override
        public void rvOnItemClick(View view, int postion) {
            AlbumBean ab = photosLists.get(postion);
            Intent intent = new Intent();
            intent.putExtra(ALBUM_ID_KEY,ab.getID());
            intent.putExtra(ALBUM_NAME_KEY,ab.getName());
            setResult(RESULT_OK,intent);
            finish();
        }
    };

    @OnClick({R.id.back_iv, R.id.rightTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.rightTv:
                startActivityForResult(new Intent(SelectAlbumAct.this,CreateAlbum.class),CREATE_ALBUM_REQUEST_CODE);
                break;
        }
    }
}
