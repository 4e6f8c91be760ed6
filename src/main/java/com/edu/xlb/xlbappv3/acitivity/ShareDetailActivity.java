/*
 * Full-screen pager for browsing pictures whose URLs arrive in the launching Intent, with a bar
 * showing the current picture's title, like count and like and mark buttons. onCreate binds the
 * annotated views, then initView finds the pager, counter, close button and details bar, then
 * initData reads the extras, wires the listeners, builds one PhotoView per URL and installs the
 * pager. When the "target" extra is present, each shown page sends a GetLikes query; like, mark
 * and delete send their own requests. All replies come back through onSuccess or onError, told
 * apart by the integer given to StringCallback: 10093 query, 10094 like, 10095 mark, 10115 delete.
 * pubId and schoolId follow the page on screen and are read by these requests.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.Intface.ItemClick;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.SelectStuDialogAdapter;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.GetLikesBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.HackyViewPager;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.DoubleClickUtils;
import com.edu.xlb.xlbappv3.util.PictureUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.cysatix.xlb.xlbgeneric.widget.photoview.PhotoView;
import com.cysatix.xlb.xlbgeneric.widget.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片详情
 */
public class ShareDetailActivity extends BaseActivity implements StringCallback.Callback {
    /**
     * These fields are assigned directly by the injector in the same package, so they cannot be
     * private and must keep these ids.
     */
    @InjectView(R.id.album_title)
    TextView albumTitle;
    @InjectView(R.id.album_favour)
    TextView albumFavour;
    @InjectView(R.id.album_mark)
    TextView albumMark;
    @InjectView(R.id.album_rl)
    RelativeLayout albumRl;
    @InjectView(R.id.album_content_rl)
    RelativeLayout albumContentRl;
    @InjectView(R.id.album_favour_count)
    TextView albumFavourCount;
    @InjectView(R.id.save_to_local)
    ImageButton saveToLocal;
    @InjectView(R.id.activity_share_detail_view)
    View baseView;
    /**
     * Replaced by the "img_url" extra in initData; the pager shows one page per entry.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private PhotoView img;
    private HackyViewPager mViewpager;
    private TextView mTv;
    private ImageView mCloseIv;
    private RelativeLayout mDetails;
    /**
     * Toggled by getAnimation: true once the details and album bars have been moved out of view by
     * a tap, false while they show.
     */
    private boolean isVisible;
    /**
     * Index of the first picture shown, from "positionInList" (default 0); it also indexes descrs,
     * pubIds and schools, which are read as lists that line up with urls.
     */
    private int photoPosition;
    /**
     * When null, the content bar is hidden and no like, mark or query request is sent; otherwise
     * it is passed along with every request.
     */
    private String target;
    private ArrayList<String> descrs;
    private ArrayList<String> pubIds;
    private ArrayList<String> schools;
    private String pubId;
    private String schoolId;
    private boolean isFavour;
    /**
     * Like count from the last GetLikes reply; the like button shows totalCount + 1 before the
     * server answers and falls back to this value if the like fails.
     */
    private int totalCount;
    private boolean isMark;
    private List<StudentEntity> studentEntities;
    private int userId;
    /**
     * Set only when a student is picked in selectStudents; httpMark sends it even when unmarking.
     */
    private int studentId;
    /**
     * From "albumClassId", default 1; for userType 1 the values -1 and -2 give a popup without the
     * delete item.
     */
    private int albumClassId;
    private int ifdo;
    private int ifmark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView adds content, so this call
        // stays above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_detail_new);
        // Must run before initData, which reads the injected views straight away.
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mViewpager = (HackyViewPager) findViewById(R.id.activity_share_detail_new_viewpager);
        mTv = (TextView) findViewById(R.id.activity_share_detail_new_tv);
        mCloseIv = (ImageView) findViewById(R.id.activity_share_detil_new_close_iv);
        mDetails = (RelativeLayout) findViewById(R.id.details_rl);

    }

    private void initData() {
        Intent intent = getIntent();
        urls = intent.getStringArrayListExtra("img_url");
        photoPosition = getIntent().getIntExtra("positionInList", 0);
        descrs = intent.getStringArrayListExtra("descrs");
        pubIds = intent.getStringArrayListExtra("pubIds");
        schools = intent.getStringArrayListExtra("schools");
        target = getIntent().getStringExtra("target");
        albumClassId = getIntent().getIntExtra("albumClassId", 1);
        // userType is inherited from the base class. Only userType 2 sees the mark button, and
        // only then is the student list loaded, which selectStudents later relies on.
        if (userType != 2) {
            albumMark.setVisibility(View.GONE);
        } else {
            albumMark.setVisibility(View.VISIBLE);
            studentEntities = DbHelper.getInstance().search(StudentEntity.class);
        }
        // userId comes from the first FamilyInfoEntity for userType 2, otherwise from the first
        // UserInfoEntity; it stays 0 when no row exists.
        if (userType == 2) {
            FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity != null) {
                userId = familyInfoEntity.getID();
            }
        } else {
            UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity != null) {
                userId = userInfoEntity.getID();
            }
        }
        // Chooses the popup behind the save button. With a target, userType 2 gets save only;
        // userType 1 gets save only for albumClassId -1 or -2 and save plus delete otherwise (so
        // the default 1 allows delete); any other type gets save plus delete. Without a target,
        // save only. Each popup reads getCurrentItem at click time, so it acts on the page shown
        // then.
        if (target != null) {
            albumContentRl.setVisibility(View.VISIBLE);
            if (userType == 2) { //如果是家长
                saveToLocal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureUtils.getPicturePopup(ShareDetailActivity.this, urls.get(mViewpager.getCurrentItem()), baseView);
                    }
                });
            } else if (userType == 1) {
                if (albumClassId == -1 || albumClassId == -2) {
                    saveToLocal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PictureUtils.getPicturePopup(ShareDetailActivity.this, urls.get(mViewpager.getCurrentItem()), baseView);
                        }
                    });
                } else {
                    saveToLocal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PictureUtils.getPicturePopup(ShareDetailActivity.this, urls.get(mViewpager.getCurrentItem()), baseView, new ItemClick() {
                                @Override
                                public void ItemClick(View view) {
                                    getDeletePicture();
                                }
                            });
                        }
                    });
                }
            } else {
                saveToLocal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureUtils.getPicturePopup(ShareDetailActivity.this, urls.get(mViewpager.getCurrentItem()), baseView, new ItemClick() {
                            @Override
                            public void ItemClick(View view) {
                                getDeletePicture();
                            }
                        });
                    }
                });
            }
        } else {
            albumContentRl.setVisibility(View.GONE);
            saveToLocal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureUtils.getPicturePopup(ShareDetailActivity.this, urls.get(mViewpager.getCurrentItem()), baseView);
                }
            });
        }
        // An empty or missing list leaves the title unchanged and pubId or schoolId null for this
        // page.
        if (descrs != null && descrs.size() != 0) {
            albumTitle.setText(descrs.get(photoPosition));
        }
        if (pubIds != null && pubIds.size() != 0) {
            pubId = pubIds.get(photoPosition);
        }
        if (schools != null && schools.size() != 0) {
            schoolId = schools.get(photoPosition);
        }
        if (target != null) {
            getHttpData();
        }
        // Optimistic like: with totalCount 4 the label turns to "已赞" and the count shows 5 before
        // the reply. A reply with a code other than 1, or an error, puts back "赞" and 4. isFavour
        // becomes true only on a successful reply.
        albumFavour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavour) {
                    Toast.makeText(ShareDetailActivity.this, "已点过赞了哦", Toast.LENGTH_SHORT).show();
                } else {
                    albumFavour.setText("已赞");
                    albumFavourCount.setText(String.valueOf(totalCount + 1));
                    httpLikes();
                }
            }
        });
        // The fast-double-click check drops repeated taps. When already marked, the label goes
        // back to "标记" and the mark request is sent with the current studentId; otherwise a
        // student has to be picked first. onSuccess flips isMark afterwards.
        albumMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClickUtils.isFastDoubleClick()) {
                    if (isMark) {
                        albumMark.setText("标记");
                        httpMark();
                    } else {
                        selectStudents();
                    }
                }
            }
        });
        // All page views are built here in advance. URLs containing "http" load through Glide with
        // pic_title as placeholder and error image; any other entry just shows pic_title. The img
        // field ends up holding the last view built.
        final List<PhotoView> imgList = new ArrayList<PhotoView>();
        for (int i = 0; i < urls.size(); i++) {
            img = new PhotoView(ShareDetailActivity.this);
            if (urls.get(i).contains("http")){
             Glide.with(this)
                        .load(urls.get(i))
                        .asBitmap()
                        .placeholder(R.drawable.pic_title)
                        .error(R.drawable.pic_title)
                        .into(img);

            }else {
                img.setImageResource(R.drawable.pic_title);
            }
            imgList.add(img);
        }
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the first page shown gets its tap listener here; onPageSelected adds one to each
        // page as it becomes selected. A tap toggles the bars through getAnimation.
        PhotoView photoView = imgList.get(photoPosition);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                getAnimation();
            }
        });
        // The counter is 1-based: photoPosition 2 of 5 URLs shows "3/5".
        mTv.setText(photoPosition + 1 + "/" + urls.size());
        UrlViewpagerAdapter urlViewpagerAdapter = new UrlViewpagerAdapter(imgList);
        mViewpager.setAdapter(urlViewpagerAdapter);
        mViewpager.setCurrentItem(photoPosition);
        // The listener is attached after setCurrentItem, so the first selection does not reach
        // onPageSelected; that page was already set up by the code above.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Repeats the first-page setup for page i: tap listener, counter, title, pubId and
                // schoolId, then a fresh like and mark query if a target is present.
                final PhotoView photoView = imgList.get(i);
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float v, float v1) {
                        getAnimation();
                    }
                });
                mTv.setText(i + 1 + "/" + urls.size());
                if (descrs != null && descrs.size() != 0) {
                    albumTitle.setText(descrs.get(i));
                }
                if (pubIds != null && pubIds.size() != 0) {
                    pubId = pubIds.get(i);
                }
                if (schools != null && schools.size() != 0) {
                    schoolId = schools.get(i);
                }
                if (target != null) {
                    getHttpData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Deletes the picture of the current pubId. A successful reply (10115) broadcasts the deletion
     * and closes the screen.
     */
    private void getDeletePicture() {
        HttpApi.getDeletePicture(new StringCallback(this, 10115), String.valueOf(pubId));
    }

    /**
     * Shows a dialog with a horizontal list of studentEntities, which initData loads only for
     * userType 2. Picking a student closes the dialog, stores its ID, shows "已标记" before the reply
     * and sends the mark request; the close icon only dismisses.
     */
    private void selectStudents() {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        View viewDialog = View.inflate(this, R.layout.main_school_change_stu_dialog, null);
        dialog.setView(viewDialog);
        ImageView dismissdialog = (ImageView) viewDialog.findViewById(R.id.dismissdialog);
        RecyclerView mMainSchoolDialogRecycleView = (RecyclerView) viewDialog.findViewById(R.id.main_school_dialog_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mMainSchoolDialogRecycleView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        SelectStuDialogAdapter dialogRecycleViewAdapter = new SelectStuDialogAdapter(this, studentEntities);
        mMainSchoolDialogRecycleView.setAdapter(dialogRecycleViewAdapter);

        dismissdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogRecycleViewAdapter.setOnItemClickLitener(new RecyclerViewItemClick() {
            @Override
            public void rvOnItemClick(View view, int positon) {
                dialog.dismiss();
                studentId = studentEntities.get(positon).getID();
                albumMark.setText("已标记");
                httpMark();
            }
        });
        dialog.show();
    }

    /**
     * Each call switches between hiding and showing. Hiding slides mDetails up by its own height
     * over 300 ms (a 120 px bar moves from 0 to -120) and slides albumRl down by its height over
     * 30 ms before setting it GONE. Showing runs the reverse moves and sets albumRl VISIBLE.
     * setFillAfter keeps mDetails at the end of its move. Heights are read at call time.
     */
    private void getAnimation() {
        if (!isVisible) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -mDetails.getHeight());
            translateAnimation.setDuration(300);
            translateAnimation.setFillAfter(true);
            mDetails.startAnimation(translateAnimation);
            TranslateAnimation albumAnimation = new TranslateAnimation(0, 0, 0, albumRl.getHeight());
            albumAnimation.setDuration(30);
            albumAnimation.setFillAfter(true);
            albumRl.startAnimation(albumAnimation);
            albumRl.setVisibility(View.GONE);
            isVisible = true;
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -mDetails.getHeight(), 0);
            translateAnimation.setDuration(300);
            translateAnimation.setFillAfter(true);
            mDetails.startAnimation(translateAnimation);
            TranslateAnimation albumAnimation = new TranslateAnimation(0, 0, albumRl.getHeight(), 0);
            albumAnimation.setDuration(30);
            albumAnimation.setFillAfter(true);
            albumRl.startAnimation(albumAnimation);
            albumRl.setVisibility(View.VISIBLE);
            isVisible = false;
        }
    }

    /**
     * Queries like and mark state for the current pubId and school; the reply arrives as 10093.
     */
    public void getHttpData() {
        HttpApi.GetLikes(new StringCallback(this, 10093), String.valueOf(schoolId),
                String.valueOf(userId), String.valueOf(userType), pubId, target);
    }

    /**
     * Sends a like for the current picture; the reply arrives as 10094.
     */
    public void httpLikes() {
        HttpApi.Likes(new StringCallback(this, 10094), String.valueOf(schoolId),
                String.valueOf(userId), String.valueOf(userType), pubId, target);
    }

    /**
     * Sends a mark or unmark for the current picture with studentId; the reply arrives as 10095.
     */
    public void httpMark() {
        HttpApi.Mark(new StringCallback(this, 10095), String.valueOf(schoolId), String.valueOf(userId),
                String.valueOf(userType), String.valueOf(studentId), pubId, target);
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // An empty reply body is ignored for every request type, so the labels keep what the click
        // set.
        if (!StringUtil.isEmpty(result)) {
            if (apiInt == 10093) {
                ReturnBean<GetLikesBean> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.GetLikes));
                // Only code 1 is applied: ifdo 1 means liked and ifmark 1 means marked, and any
                // other value shows the not-yet state. totalCount updates both the label and the
                // base used by later likes.
                if (returnBean != null && returnBean.getCode() == 1) {
                    ifdo = returnBean.getContent().getIfdo();
                    ifmark = returnBean.getContent().getIfmark();
                    totalCount = returnBean.getContent().getTotalCount();
                    if (ifdo == 1) {
                        albumFavour.setText("已赞");
                        isFavour = true;
                    } else {
                        albumFavour.setText("赞");
                        isFavour = false;
                    }
                    if (ifmark == 1) {
                        albumMark.setText("已标记");
                        isMark = true;
                    } else {
                        albumMark.setText("标记");
                        isMark = false;
                    }
                    albumFavourCount.setText(String.valueOf(totalCount));
                }
            } else if (apiInt == 10094) {
                // On success only isFavour changes, because the label and count were already set
                // by the click. On failure both go back to the last queried totalCount.
                ReturnBean returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.Likes));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        isFavour = true;
                    } else {
                        Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                        albumFavour.setText("赞");
                        albumFavourCount.setText(String.valueOf(totalCount));
                    }
                }
            } else if (apiInt == 10095) {
                // Success flips isMark, so a mark becomes an unmark and the other way round. Any
                // failure code resets to unmarked whatever the state was before.
                ReturnBean returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.Mark));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        if (isMark) {
                            Toast.makeText(this, "取消标记", Toast.LENGTH_SHORT).show();
                            isMark = false;
                        } else {
                            Toast.makeText(this, "标记成功", Toast.LENGTH_SHORT).show();
                            isMark = true;
                        }
                    } else {
                        Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                        albumMark.setText("标记");
                        isMark = false;
                    }
                }
            } else if (apiInt == 10115) {
                // On success another screen is told of the deletion by a broadcast with the extra
                // "deletePicture" = 100, and this screen closes.
                ReturnBean retuernBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.deletePicture));
                if (retuernBean != null) {
                    if (retuernBean.getCode() == 1) {
                        Toast.makeText(this, "删除图片成功", Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("com.edu.xlb.xlbappv3.deletephototalbum").putExtra("deletePicture", 100));
                        finish();
                    } else {
                        Toast.makeText(this, "删除图片失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * A failed like or mark request restores the label and count shown before it was sent.
     * Other errors, cancellations and completion trigger no action in this screen.
     */
    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallback) {
        if (apiInt == 10094) {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
            albumFavour.setText("赞");
            albumFavourCount.setText(String.valueOf(totalCount));
        } else if (apiInt == 10095) {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
            // isMark is flipped only by a successful reply, so it still holds the state from
            // before the click and the label shows that state again.
            albumMark.setText(isMark ? "已标记" : "标记");
        }
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int apiInt) {

    }

    /**
     * Pages are the PhotoViews built in initData. instantiateItem adds the stored view and returns
     * that same view as the page key, so isViewFromObject compares by identity, and destroyItem
     * removes the view without dropping it, so a page keeps its view when it is shown again.
     */
    private class UrlViewpagerAdapter extends PagerAdapter {

        private List<PhotoView> mImgList;

        public UrlViewpagerAdapter(List<PhotoView> imgList) {
            this.mImgList = imgList;
        }

        @Override
        public int getCount() {
            // The count follows urls while the views come from mImgList; both are built from the
            // same list, so their sizes match.
            return urls != null ? urls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photo = mImgList.get(position);
            container.addView(photo);
            return mImgList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImgList.get(position));
        }
    }


}
