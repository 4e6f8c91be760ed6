/*
 * Shows one photo album: a header with cover, title, description and a list of photos grouped by
 * month, inside a pull-to-refresh scroll view. The album fields come either from the launching
 * intent, followed by a paged photo request (callback ID 10004), or, in dynamic mode, from one
 * album-by-ID request (ID 10006). Both replies reach onSuccess, which passes photos to getMap to
 * group them by year and month into a TreeMap given to UploadMapAdapter. rowNum tracks the page
 * across refresh, load-more and error rollback. A broadcast receiver redraws and reloads after
 * album edits, or closes the screen after an album deletion.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.UploadMapAdapter;
import com.edu.xlb.xlbappv3.entity.NewAlbumBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.ui.CustomListView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.ui.xlistview.XScrollView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.cysatix.xlb.xlbgeneric.common.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Serves as both the reply sink for every StringCallback it creates and the click handler for the
 * back, edit and upload buttons.
 */
public class UploadPictures extends BaseActivity implements StringCallback.Callback, View.OnClickListener {
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.edit_iv)
    ImageView mEditIv;
    @InjectView(R.id.title_tv)
    TextView title_tv;

    private ZProgressHUD mProgress;
    private String mDateTimeNow;
    private UploadMapAdapter uploadMapAdapter;
    /**
     * Action this screen's receiver listens for, and also sends itself after a deletion broadcast;
     * the extras read from it are name, descri, url, classId and className.
     */
    public static final String UPDATE_ALBUM = "action.update";
    private String Album_id, Album_schoodid;
    private List<NewAlbumBean> newAlbumBeanList;
    private boolean isLoadMore;
    private String Name = "";
    private String descri;
    private boolean isDynamic;//是否是通过动态消息进入的
    /**
     * Holds only the latest page from the server; each 10004 reply replaces it rather than adding
     * to it.
     */
    private List<NewAlbumBean.PhotoListBean> photosLists = new ArrayList<>();
    /**
     * The month group that getMap is currently filling. The same list object is stored as a map
     * value, so adding to it grows that group in place.
     */
    private List<NewAlbumBean.PhotoListBean> mPhotosLists = new ArrayList<>();
    String Album_url = "";
    private ImageView img_head;
    private TextView bt_upload;
    private TextView mItemPhotoDesCriTv;
    private CustomListView gridView;
    /**
     * Query built in initView and re-sent for every page; it stays null if initView never runs or
     * neither album ID nor school ID was supplied.
     */
    private NewAlbumBean.PhotoListBean bean;
    /**
     * 0 when the intent has no CLASSID; -1 and -2 hide the edit button when userType is 1.
     */
    private int Album_classid = 0;
    private String ModifiedBy, ClassName;
    //加载
    int rowNum = 1;
    /**
     * Set before getMap runs for a later page, so the first new photo is compared with the month
     * left over from the previous page instead of starting a new group.
     */
    private boolean isLoadMoreMap;
    /**
     * Month groups shown by the adapter, keyed by the "year-month" text that getMap writes into
     * each photo; the TreeMap keeps keys in string order.
     */
    private SortedMap<String, List<NewAlbumBean.PhotoListBean>> map = new TreeMap<>();
    @InjectView(R.id.lv_photo)
    XScrollView mScrollView;

    String Token = "";
    /**
     * -1 when the intent lacks getPicCount; 0 keeps load-more switched off.
     */
    private int mPicCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);
        // Must follow setContentView, because the injector looks up back_iv, lv_photo, edit_iv and
        // title_tv in that layout, and the listener calls below use those fields.
        ButterKnife.inject(this);
        mProgress = new ZProgressHUD(this);
        mProgress.setMessage("加载中");
        // The progress dialog is dismissed from onSuccess branches, once a reply has been
        // handled, or from onError when a request fails.
        mProgress.show();
        myReceiver();
        // The token is sent only with the album-by-ID request in getData; paged photo requests go
        // without it.
        Token = PreferenceUtils.getPrefString(this, "token", "");
        isDynamic = getIntent().getBooleanExtra("dynamic", false);
        Album_id = getIntent().getStringExtra("ALBUM_ID");
        Name = getIntent().getStringExtra("NAME");
        descri = getIntent().getStringExtra("descri");
        Album_schoodid = getIntent().getStringExtra("SCHOOLDID");
        Album_url = getIntent().getStringExtra("ABLUM_URL");
        ModifiedBy = getIntent().getStringExtra("ModifiedBy");
        ClassName = getIntent().getStringExtra("ClassName");
        Album_classid = getIntent().getIntExtra("CLASSID", 0);
        mPicCount = getIntent().getIntExtra("getPicCount", -1);
        back_iv.setOnClickListener(this);
        mEditIv.setOnClickListener(this);
        //上拉下拉监听
        mScrollView.setPullLoadEnable(false);
        mScrollView.setIXScrollViewListener(ixListViewListener);
        //头布局
        View content = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        // The inflated header holds the cover, upload button, description and grouped list, and
        // becomes the scroll view's content, so all of these scroll together.
        if (content != null) {
            img_head = (ImageView) content.findViewById(R.id.img_head);
            bt_upload = (TextView) content.findViewById(R.id.bt_upload);
            mItemPhotoDesCriTv = (TextView) content.findViewById(R.id.item_photo_descri_tv);
            gridView = (CustomListView) content.findViewById(R.id.grid_photo);
            uploadMapAdapter = new UploadMapAdapter(UploadPictures.this, Album_classid);
            gridView.setAdapter(uploadMapAdapter);
            bt_upload.setOnClickListener(this);
        }
        mScrollView.setView(content);
        if (mPicCount == 0) {
            mScrollView.setPullLoadEnable(false);
        }
        // userType comes from BaseActivity. A value of 2 hides upload and edit; 1 shows upload and
        // shows edit unless the class ID is -1 or -2; any other value shows both.
        if (userType == 2) {
            bt_upload.setVisibility(View.GONE);
            mEditIv.setVisibility(View.GONE);
        } else {
            bt_upload.setVisibility(View.VISIBLE);
            if (userType == 1) {
                if (Album_classid == -1 || Album_classid == -2) {
                    mEditIv.setVisibility(View.GONE);
                } else {
                    mEditIv.setVisibility(View.VISIBLE);
                }
            } else {
                mEditIv.setVisibility(View.VISIBLE);
            }
        }
        // In dynamic mode initView is never called, so bean stays null and pull-to-refresh reruns
        // getData instead of the paged request.
        if (isDynamic) {
            //如果是动态进来的，就应该根据相册ID来请求数据，而不是从前一个页面上获取的数据
            mScrollView.setPullLoadEnable(false);
            getData();
        } else {
            initView();
        }
    }

    public void getData() {
        // The body is built by concatenation with the ID unquoted, so Album_id must be numeric
        // text: "42" gives {"ID":42}. The reply arrives in onSuccess as 10006.
        String sJson = "{\"ID\":" + Album_id + "}";
        HttpApi.GetAlbAndPhoInfoByID(new StringCallback(this, 10006), sJson, Token);//请求相册信息
    }

    //初始化相册信息
    public void initView() {
        // Fills the header from intent values, then requests page rowNum, which is 1 at this
        // point; the reply arrives in onSuccess as 10004.
        if (!StringUtil.isEmpty(Album_url)) {

            final Uri uri = Uri.parse(Album_url);
            Glide.with(this).load(uri).asBitmap().centerCrop().placeholder(R.drawable.pic_title).error(R.drawable.pic_title).into(img_head);
        }
        if (!StringUtil.isEmpty(Name)) {
            title_tv.setText(Name);
        } else {
            title_tv.setText("");
        }
        if (!StringUtil.isEmpty(descri)) {
            mItemPhotoDesCriTv.setText(descri);
        } else {
            mItemPhotoDesCriTv.setText("");
        }
        // Either ID is enough to build the query, and each one present must parse as an int. The
        // bean is kept in a field so refresh and load-more resend the same query with only the
        // page number changed.
        if (Album_id != null || Album_schoodid != null) {
            bean = new NewAlbumBean.PhotoListBean();

            if (!StringUtil.isEmpty(Album_schoodid)) {
                bean.setSchoolID(Integer.parseInt(Album_schoodid));
            }
            if (!StringUtil.isEmpty(Album_id)) {
                bean.setAlbumID(Integer.parseInt(Album_id));
            }
            //请求相片
            HttpApi.GetPhotos_Limit(new StringCallback(this, 10004), JsonUtil.toJson(bean), String.valueOf(rowNum));
        }
    }

    /**
     * Both actions go to mRefreshBroadcastReceiver, which runs on the main thread because no
     * handler is given.
     */
    public void myReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_ALBUM);
        intentFilter.addAction("com.edu.xlb.xlbappv3.deletephototalbum");
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the empty catch lets teardown continue.
            unregisterReceiver(mRefreshBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Edit and upload pass the current field values, so any updates made by the receiver or by
        // the 10006 reply are what the next screen receives.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_iv:
                // The extra keys here differ from the ones this screen reads (for example
                // Album_schoodid, name and picCount rather than SCHOOLDID, NAME and getPicCount),
                // so EditPhotoAlbumActivity must read these names.
                Intent editIntent = new Intent(this, EditPhotoAlbumActivity.class);
                editIntent.putExtra("Album_schoodid", Album_schoodid);
                editIntent.putExtra("descri", descri);
                editIntent.putExtra("name", Name);
                editIntent.putExtra("ClassName", ClassName);
                editIntent.putExtra("ModifiedBy", ModifiedBy);
                editIntent.putExtra("CLASSID", Album_classid);
                editIntent.putExtra("ABLUM_URL", Album_url);
                editIntent.putExtra("ALBUM_ID", Album_id);
                editIntent.putExtra("picCount", mPicCount);
                startActivity(editIntent);
                break;
            case R.id.bt_upload:
                // The upload screen receives the album name under the capitalised key Name,
                // together with the album ID and the school ID.
                Intent intent = new Intent();
                intent.putExtra("Name", Name);
                intent.putExtra("ModifiedBy", ModifiedBy);
                intent.putExtra("ALBUM_ID", Album_id);
                intent.putExtra("Album_schoodid", Album_schoodid);
                intent.setClass(this, UploadPhoto.class);
                startActivity(intent);
                break;
        }
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //判断消息动作
            String action = intent.getAction();
            // Each extra overwrites its field only when it is non-empty (the class ID only when it
            // is not -1), so a partial update keeps the other values. The header is then redrawn
            // from the fields and autoRefresh reloads the photos.
            if (action.equals(UPDATE_ALBUM)) {
                String Name = intent.getStringExtra("name");
                if (!StringUtil.isEmpty(Name)) {
                    UploadPictures.this.Name = Name;
                }
                title_tv.setText(UploadPictures.this.Name);
                String descri = intent.getStringExtra("descri");
                if (!StringUtil.isEmpty(descri)) {
                    UploadPictures.this.descri = descri;
                }
                mItemPhotoDesCriTv.setText(UploadPictures.this.descri);
                String Album_url = intent.getStringExtra("url");
                if (!StringUtil.isEmpty(Album_url)) {
                    UploadPictures.this.Album_url = Album_url;
                }
                Glide.with(UploadPictures.this).load(UploadPictures.this.Album_url).asBitmap().centerCrop().load(UploadPictures.this.Album_url).placeholder(R.drawable.pic_title).error(R.drawable.pic_title).into(img_head);
                int Album_classid = intent.getIntExtra("classId", -1);
                if (Album_classid != -1) {
                    UploadPictures.this.Album_classid = Album_classid;
                }
                String ClassName = intent.getStringExtra("className");
                if (!StringUtil.isEmpty(ClassName)) {
                    UploadPictures.this.ClassName = ClassName;
                }
                mScrollView.autoRefresh();
            } else if (action.equals("com.edu.xlb.xlbappv3.deletephototalbum")) {
                int deletePicture = intent.getIntExtra("deletePicture", -1);
                if (deletePicture == -1) {//说明删除的是相册
                    finish();
                }
                // Sent in both cases. This receiver is registered for UPDATE_ALBUM, so while it
                // stays registered a photo deletion comes back here as an update and reloads the
                // list.
                Intent intent1 = new Intent(UPDATE_ALBUM);
                sendBroadcast(intent1);
            }
        }
    };
    private XScrollView.IXScrollViewListener ixListViewListener = new XScrollView.IXScrollViewListener() {
        @Override
        public void onRefresh() {
            // A refresh always restarts at page 1 and clears load-more mode, so the 10004 reply
            // rebuilds the groups instead of adding to them.
            isLoadMore = false;
            mDateTimeNow = DateTime.getStandardNowDateTime();
            mScrollView.setRefreshTime(mDateTimeNow);
            if (isDynamic) {//是通过动态消息过来的
                getData();
            } else {
                rowNum = 1;
                HttpApi.GetPhotos_Limit(new StringCallback(UploadPictures.this, 10004), JsonUtil.toJson(bean), String.valueOf(rowNum));
            }
        }

        @Override
        public void onLoadMore() {
            isLoadMore = true;
            // rowNum is advanced before the request is sent. If it fails, onError steps it back so
            // the next pull asks for the same page again: a failed page 3 leaves rowNum at 2.
            rowNum++;
            HttpApi.GetPhotos_Limit(new StringCallback(UploadPictures.this, 10004), JsonUtil.toJson(bean), String.valueOf(rowNum));
        }
    };

    /**
     * Ends both pull indicators and shows the time recorded by the last onRefresh. Called from
     * onError, and from onSuccess while the list is shown.
     */
    private void onLoad() {
        mScrollView.stopRefresh();
        mScrollView.stopLoadMore();
        mScrollView.setRefreshTime(mDateTimeNow);
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException ex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallback) {
        // Page 1 is never stepped back, so rowNum stays at least 1 even when a refresh fails.
        if (rowNum != 1) {
            rowNum--;
        }
        onLoad();
        mProgress.dismiss();
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {

        // Stops the refresh and load-more indicators only while the list view is visible.
        if (mScrollView.isShown()) {
            onLoad();
        }
        // Paged photo reply. A code of 1 with content replaces or extends the groups. A code of -1
        // means no photos: it clears the list on a refresh, and during load-more it switches
        // pull-load off.
        if (apiInt == 10004) {
            LogUtil.e(result);
            if (StringUtil.isEmpty(result)) {
                return;
            }
            result = StringUtil.removeXML(result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 1) {
                    ReturnBean<List<NewAlbumBean.PhotoListBean>> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.Photo_Limit));
                    if (returnBean != null) {
                        if (returnBean.getCode() == 1) {
                            photosLists = returnBean.getContent();
                            // A full page is taken as 20 or more photos, and anything shorter as
                            // the last page: 20 rows keep load-more on, 7 switch it off.
                            if (photosLists.size() >= 20) {
                                mScrollView.setPullLoadEnable(true);
                            } else {
                                mScrollView.setPullLoadEnable(false);
                            }
                            if (rowNum == 1) {// 第一次加载
                                this.isLoadMoreMap = false;
                                // Page 1 rebuilds from empty: the map and the current group are
                                // cleared before getMap, so the first photo opens the first group.
                                // An empty first page only hides the grid.
                                if (photosLists != null && photosLists.size() > 0) {
                                    if (map != null && map.size() != 0) {
                                        map.clear();
                                    }
                                    if (mPhotosLists != null && mPhotosLists.size() != 0) {
                                        mPhotosLists.clear();
                                    }
                                    getMap(photosLists);
                                    gridView.setVisibility(View.VISIBLE);
                                    uploadMapAdapter.setMap(map);
                                    mScrollView.smoothScrollTo(0, 0);
                                    uploadMapAdapter.notifyDataSetChanged();
                                } else {
                                    gridView.setVisibility(View.GONE);
                                }
                            } else {
                                if (photosLists != null && photosLists.size() > 0) {
                                    // Later pages set isLoadMoreMap, so getMap continues the last
                                    // group of the previous page when the first new photo falls in
                                    // the same month and year.
                                    this.isLoadMoreMap = true;
                                    getMap(photosLists);
                                    uploadMapAdapter.setMap(map);
                                    uploadMapAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A typed code other than 1 during load-more is taken as the end of
                            // the list.
                            if (isLoadMore) {
                                mScrollView.setPullLoadEnable(false);
                            }
                        }
                        mProgress.dismiss();
                    } else {
                        if (isLoadMore) {
                            mScrollView.setPullLoadEnable(false);
                        }
                        mProgress.dismiss();
                    }
                } else if (code == -1) {
                    String message = jsonObject.getString("message");
                    if (!isLoadMore) {
                        // Only the fixed empty-album message, received on a refresh, clears the
                        // groups; during load-more any -1 switches pull-load off.
                        if (message.equals("班级相册数目为0")) {
                            if (map != null && map.size() != 0) {
                                map.clear();
                            }
                            if (mPhotosLists != null && mPhotosLists.size() != 0) {
                                mPhotosLists.clear();
                            }
                            uploadMapAdapter.notifyDataSetChanged();
                            mProgress.dismiss();
                        }
                    } else {
                        mScrollView.setPullLoadEnable(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after every non-empty 10004 reply, including one that threw JSONException, so
            // the dialog always closes here.
            mProgress.dismiss();
        }//GetAlbAndPhoInfoByID
        if (apiInt == 10006) {//如果是通过动态消息跳转到这里的，那么还需要请求一次专辑信息
            LogUtil.e(result);
            if (!StringUtil.isEmpty(result)) {
                result = StringUtil.removeXML(result);
                ReturnBean<List<NewAlbumBean>> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.GetAlbAndPhoInfoByID));
                if (returnBean != null) {
                    // Each album in the content overwrites the header fields in turn, so with
                    // several entries the last one wins. An entry without album data hides the
                    // whole scroll view.
                    newAlbumBeanList = returnBean.getContent();
                    if (returnBean.getCode() == 1) {
                        for (int i = 0; i < newAlbumBeanList.size(); i++) {
                            NewAlbumBean.AlbBean albBean = newAlbumBeanList.get(i).getAlb();
                            if (albBean != null) {
                                // The cover URL is a fixed upload path followed by the school ID
                                // and the cover image name.
                                Album_url = "http://album.example:88/upload/Photos/" + albBean.getSchoolID() + "/" + albBean.getCoverImg();
                                Album_classid = albBean.getClassID();
                                if (userType == 1) {
                                    if (Album_classid == -1 || Album_classid == -2) {
                                        mEditIv.setVisibility(View.GONE);
                                    } else {
                                        mEditIv.setVisibility(View.VISIBLE);
                                    }
                                }
                                Name = albBean.getName();
                                descri = albBean.getDescri();
                                Album_schoodid = String.valueOf(albBean.getSchoolID());
                                ModifiedBy = albBean.getModifiedBy();
                                ClassName = albBean.getClassName();
                                if (!StringUtil.isEmpty(Name)) {
                                    title_tv.setText(Name);
                                } else {
                                    title_tv.setText("");
                                }
                                if (!StringUtil.isEmpty(descri)) {
                                    mItemPhotoDesCriTv.setText(descri);
                                } else {
                                    mItemPhotoDesCriTv.setText("");
                                }
                                title_tv.setText(albBean.getName());
                                if (!StringUtil.isEmpty(Album_url)) {
                                    final Uri uri = Uri.parse(Album_url);
                                    Glide.with(this).load(uri).placeholder(R.drawable.pic_title).error(R.drawable.pic_title).into(img_head);
                                }
                            } else {
                                mScrollView.setVisibility(View.GONE);
                                T.show(this, "没有查询到相关相片", 2000);
                            }
                            List<NewAlbumBean.PhotoListBean> photoListBeanList = newAlbumBeanList.get(i).getPhotoList();
                            // The groups are rebuilt from empty for each album that has photos,
                            // and the school ID is then taken from that album's first photo.
                            if (photoListBeanList != null && photoListBeanList.size() > 0) {
                                if (map != null && map.size() != 0) {
                                    map.clear();
                                }
                                if (mPhotosLists != null && mPhotosLists.size() != 0) {
                                    mPhotosLists.clear();
                                }
                                Album_schoodid = photoListBeanList.get(0).getSchoolID() + "";
                                getMap(photoListBeanList);
                                uploadMapAdapter.setMap(map);
                                gridView.setVisibility(View.VISIBLE);
                            }
                            mScrollView.smoothScrollTo(0, 0);
                            uploadMapAdapter.notifyDataSetChanged();
                        }
                    }
                    mProgress.dismiss();
                } else {
                    mProgress.dismiss();
                }
            }
        }
    }

    /**
     * Year and month of the photo after the current one, read ahead inside getMap. They persist
     * between calls: after a call with two or more photos they hold the last photo's month, which
     * the next page compares against.
     */
    private int nyear = 0;
    private int nmonth = 0;

    /**
     * Rewrites each photo's yyyy-MM-dd date as unpadded year-month, adds the photo to
     * mPhotosLists, and stores that list in the map under the new key. After each photo, isSame is
     * set when the next photo's month or year differs, so the next photo opens a fresh list.
     * Trace: months 5, 5, 4 of one year give a two-photo list under the key for month 5, then a
     * new list for month 4.
     */
    private void getMap(List<NewAlbumBean.PhotoListBean> photosLists) {
        int year = 0,
                month = 0;
        boolean isSame = false;
        for (int i = 0; i < photosLists.size(); i++) {
            String dateCreated = photosLists.get(i).getDateCreated();
            if (!StringUtil.isEmpty(dateCreated)) {
                // Calendar.MONTH is zero-based, hence the +1, so May becomes 5.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = format.parse(dateCreated);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    String xdate = year + "-" + month;
                    // The rewrite happens in the caller's list, so the same photo objects carry
                    // the year-month text afterwards.
                    photosLists.get(i).setDateCreated(xdate);

                    NewAlbumBean.PhotoListBean photoListBean = photosLists.get(i);
                    // Only the first parsed photo of a later page uses this check. Clearing the
                    // flag hands all following photos to the lookahead check at the end of the
                    // loop.
                    if (isLoadMoreMap) {
                        if (month != nmonth) {
                            isSame = true;
                        } else if (year != nyear) {
                            isSame = true;
                        }
                        this.isLoadMoreMap = false;
                    }
                    if (isSame == true) {
                        List<NewAlbumBean.PhotoListBean> list = new ArrayList<>();
                        mPhotosLists = list;
                        isSame = false;
                    }
                    mPhotosLists.add(photoListBean);
                    map.put(photosLists.get(i).getDateCreated(), mPhotosLists);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reads ahead only when another photo follows. That photo's date is still in
                // yyyy-MM-dd form, because it has not been rewritten yet.
                if (photosLists.size() - 1 != i) {
                    String dateC = photosLists.get(i + 1).getDateCreated();
                    if (!StringUtil.isEmpty(dateC)) {
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                        Date nextDate = null;
                        try {
                            nextDate = f.parse(dateC);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(nextDate);
                            nyear = calendar.get(Calendar.YEAR);
                            nmonth = calendar.get(Calendar.MONTH) + 1;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            if (!isLoadMoreMap) {
                if (month != nmonth) {
                    isSame = true;
                } else if (year != nyear) {
                    isSame = true;
                }
            }
        }
    }
}
