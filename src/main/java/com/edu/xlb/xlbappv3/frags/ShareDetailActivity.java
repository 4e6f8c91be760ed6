/*
 * Shows a full-screen, swipeable gallery of images passed in the launching Intent, with a panel
 * for liking, marking, and a save or delete popup for the current picture. initData reads parallel
 * lists from the Intent and the stored role, builds one PhotoView per url, and hands them to
 * UrlViewpagerAdapter. Each page change updates the counter, title, pubId and schoolId, then
 * fetches that picture's like and mark state. The like, mark and delete requests all answer
 * through onSuccess. onSuccess tells them apart by the integer tag given to each StringCallback
 * and updates the shared isFavour, isMark and totalCount fields.
 */
package com.edu.xlb.xlbappv3.frags;

import android.app.Activity;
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
import com.edu.xlb.xlbappv3.Intface.ItemClick;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.SelectStuDialogAdapter;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.GetLikesBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.http.ApiInt;
import com.edu.xlb.xlbappv3.http.HttpApi;
import com.edu.xlb.xlbappv3.http.JsonUtil;
import com.edu.xlb.xlbappv3.http.StringCallback;
import com.edu.xlb.xlbappv3.util.DoubleClickUtils;
import com.edu.xlb.xlbappv3.util.PictureUtils;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.view.HackyViewPager;
import com.cysatix.xlb.xlbgeneric.widget.photoview.PhotoView;
import com.cysatix.xlb.xlbgeneric.widget.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class ShareDetailActivity extends Activity implements StringCallback.Callback {
    private HackyViewPager mViewpager;
    /**
     * Image addresses, one per page; initData replaces this with the Intent's list, so the page
     * count and the counter text follow that list's size.
     */
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * descrs, pubIds and schools are indexed by page position alongside urls, so each non-empty
     * list needs an entry for every position the pager can show.
     */
    private ArrayList<String> descrs;
    private ArrayList<String> pubIds;
    private ArrayList<String> schools;
    /**
     * Page to open first, from the Intent's positionInList, defaulting to 0.
     */
    private int photoPosition;
    private TextView mTv;

    private ImageView mCloseIv;
    private PhotoView img;
    private RelativeLayout mDetails;
    /**
     * True while the top details bar and albumRl are slid out of view; getAnimation reads and
     * flips it.
     */
    private boolean isVisible;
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
     * Read from the ROLE preference; role 2 shows the mark button and takes userId from
     * FamilyInfoEntity, while every other value takes it from UserInfoEntity.
     */
    private int role;
    private int userId;
    private int studentId;
    /**
     * ifdo, ifmark and totalCount are copied from the latest reply tagged 10093. totalCount is the
     * base for the count shown right after a like click, and the value put back if that like
     * fails.
     */
    private int ifdo;
    private int ifmark;
    private int totalCount;
    private String pubId;
    private String schoolId;
    /**
     * A non-null target shows the likes panel and triggers the first fetch; target and where
     * together decide which save handler is installed.
     */
    private String target;
    private String where;
    /**
     * isFavour blocks a second like click. isMark decides whether a mark click unmarks the picture
     * or opens the student picker.
     */
    private boolean isFavour;
    private boolean isMark;

    private int userType;//区分角色

    /**
     * Loaded only for role 2, and listed in the selectStudents dialog.
     */
    private List<StudentEntity> studentEntities;

    /**
     * Order matters: the no-title feature must be requested before setContentView, and
     * ButterKnife.inject must follow setContentView so the annotated ids can be found. initData
     * then relies on all these views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_detail_new);
        ButterKnife.inject(this);
        initView();
        initData();
    }


    /**
     * These views are looked up by hand rather than injected; initData uses them, so this has to
     * run first.
     */
    private void initView() {
        mViewpager = (HackyViewPager) findViewById(R.id.activity_share_detail_new_viewpager);
        mTv = (TextView) findViewById(R.id.activity_share_detail_new_tv);
        mCloseIv = (ImageView) findViewById(R.id.activity_share_detil_new_close_iv);
        mDetails = (RelativeLayout) findViewById(R.id.details_rl);
    }

    private void initData() {
        //获取当前 登录的人的类型
        userType = PreferenceUtils.getPrefInt(this, "ROLE", -1);
        final Intent intent = getIntent();
        urls = intent.getStringArrayListExtra("img_url");
        photoPosition = getIntent().getIntExtra("positionInList", 0);

        descrs = intent.getStringArrayListExtra("descrs");
        pubIds = intent.getStringArrayListExtra("pubIds");
        schools = intent.getStringArrayListExtra("schools");

        target = getIntent().getStringExtra("target");
        where = getIntent().getStringExtra("where");
        // Defaults to 1 when the extra is absent; only -1 and -2 change the save handler for
        // userType 1.
        albumClassId = getIntent().getIntExtra("albumClassId", 1);

        role = PreferenceUtils.getPrefInt(this, "ROLE", -1);
        // Role 2 is the only role that sees the mark button and the only one whose students are
        // loaded, so the picker opened from that button always has studentEntities read.
        if (role != 2) {
            albumMark.setVisibility(View.GONE);
        } else {
            albumMark.setVisibility(View.VISIBLE);
            studentEntities = DbHelper.getInstance().search(StudentEntity.class);
        }

        // userId stays 0 if the matching table has no first row.
        if (role == 2) {
            FamilyInfoEntity familyInfoEntity = (FamilyInfoEntity) DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity != null) {

                userId = familyInfoEntity.getID();
            }
        } else {
            UserInfoEntity userInfoEntity = (UserInfoEntity) DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity != null) {
                userId = userInfoEntity.getID();
            }
        }
        // With both extras present, userType 2 and userType 1 with albumClassId -1 or -2 get the
        // plain save popup. Every other userType, and userType 1 with any other class id, get a
        // popup with a delete item that calls getDeletePicture.
        if (target != null && where != null) {
            albumContentRl.setVisibility(View.VISIBLE);
            if (userType == 2) {
                saveToLocal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup acts on the picture on screen, read from the pager's current
                        // item at click time rather than from photoPosition.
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
                                    //删除图片的网络请求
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
                                //删除图片的网络请求
                                getDeletePicture();
                            }
                        });
                    }
                });
            }
        } else {
            // Without both extras the popup never offers delete; the likes panel still shows when
            // target alone is set.
            if (target != null) {
                albumContentRl.setVisibility(View.VISIBLE);
            } else {
                albumContentRl.setVisibility(View.GONE);
            }
            saveToLocal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureUtils.getPicturePopup(ShareDetailActivity.this, urls.get(mViewpager.getCurrentItem()), baseView);
                }
            });
        }
        // Seeds the title, pubId and schoolId for the opening page; onPageSelected does the same
        // for each later page.
        if (descrs != null && descrs.size() != 0) {
            albumTitle.setText(descrs.get(photoPosition));
        }
        if (pubIds != null && pubIds.size() != 0) {
            pubId = pubIds.get(photoPosition);
        }
        if (schools != null && schools.size() != 0) {
            schoolId = schools.get(photoPosition);
        }

        // Only this first fetch is guarded by target; onPageSelected calls getHttpData on every
        // page change.
        if (target != null) {
            getHttpData();
        }

        albumFavour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking is one-way: once isFavour is true, a click only shows a toast. Otherwise
                // the text and count change before the server answers, e.g. a totalCount of 4
                // shows 5, and onSuccess keeps or undoes that change.
                if (isFavour) {
                    Toast.makeText(ShareDetailActivity.this, "已点过赞了哦", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    albumFavour.setText("已赞");
                    albumFavourCount.setText(String.valueOf(totalCount + 1));
                    httpLikes();
                }
            }
        });
        albumMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click counted as a fast double click does nothing.
                if (DoubleClickUtils.isFastDoubleClick()) {
                } else {
                    // When already marked, the text goes back to unmarked and httpMark is sent
                    // with the studentId from the last pick. Otherwise the picker chooses a
                    // student first.
                    if (isMark) {
                        albumMark.setText("标记");
                        httpMark();
                    } else {
                        selectStudents();
                    }
                }
            }
        });

        // One PhotoView is built per url up front and kept for the activity's life, so the adapter
        // reuses these views instead of creating them per page.
        final List<PhotoView> imgList = new ArrayList<>();

        for (int i = 0; i < urls.size(); i++) {

            img = new PhotoView(this);
            // Only urls containing "http" are loaded with Glide, which shows pic_title while
            // loading and on error; other urls get pic_title directly.
            if(urls.get(i).contains("http")){
                Glide.with(this)
                        .load(urls.get(i))
                        .asBitmap()
                        .placeholder(R.drawable.pic_title)
                        .error(R.drawable.pic_title)
                        .into(img);
            }else{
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
        // Tapping the opening picture toggles the bars through getAnimation; each newly selected
        // page gets the same listener in onPageSelected.
        PhotoView photoView = imgList.get(photoPosition);

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getAnimation();
            }
        });


        // The int addition runs before the string concatenation, so photoPosition 0 with 5 urls
        // reads "1/5".
        mTv.setText(photoPosition + 1 + "/" + urls.size());
        UrlViewpagerAdapter urlViewpagerAdapter = new UrlViewpagerAdapter(imgList);
        mViewpager.setAdapter(urlViewpagerAdapter);//ViewPage设置适配器
        // Set after the adapter so the pager has pages to move to when it opens on photoPosition.
        mViewpager.setCurrentItem(photoPosition);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Points the shared fields at the new page and fetches its like and mark state;
                // the reply overwrites the like and mark text left from the previous page.
                PhotoView photoView = imgList.get(position);
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        getAnimation();
                    }
                });
                mTv.setText(position + 1 + "/" + urls.size());
                if (descrs != null && descrs.size() != 0) {
                    albumTitle.setText(descrs.get(position));
                }
                if (pubIds != null && pubIds.size() != 0) {
                    pubId = pubIds.get(position);
                }
                if (schools != null && schools.size() != 0) {
                    schoolId = schools.get(position);
                }
                getHttpData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /***
     * 删除图片接口
     */
    private void getDeletePicture() {
        // Deletes by the current page's pubId; the reply comes back tagged 10115.
        HttpApi.getDeletePicture(new StringCallback(ShareDetailActivity.this, 10115), String.valueOf(pubId));
    }

    /**
     * Lists studentEntities horizontally in a dialog. Picking one closes the dialog, stores that
     * student's ID, shows the marked text and sends httpMark. The close icon dismisses the dialog
     * without sending anything.
     */
    private void selectStudents() {
        /**
         * @describle 弹出选择学生的对话框
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(ShareDetailActivity.this);
        final AlertDialog dialog = builder.create();
        View viewDialog = View.inflate(this, R.layout.main_school_change_stu_dialog, null);
        dialog.setView(viewDialog);
        ImageView dismissdialog = (ImageView) viewDialog.findViewById(R.id.dismissdialog);
        RecyclerView mMainSchoolDialogRecycleView = (RecyclerView) viewDialog.findViewById(R.id.main_school_dialog_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ShareDetailActivity.this);
        mMainSchoolDialogRecycleView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        final SelectStuDialogAdapter dialogRecycleViewAdapter = new SelectStuDialogAdapter(this, studentEntities);
        mMainSchoolDialogRecycleView.setAdapter(dialogRecycleViewAdapter);
        dismissdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogRecycleViewAdapter.setOnItemClickLitener(new RecyclerViewItemClick() {
            @Override

            public void rvOnItemClick(View view, int position) {
                dialog.dismiss();
                studentId = studentEntities.get(position).getID();
                albumMark.setText("已标记");
                httpMark();
            }

        });
        dialog.show();
    }

    /**
     * 点击图片显示或隐藏
     */
    private void getAnimation() {
        // Hiding moves mDetails up by its full height over 300 ms and albumRl down by its height
        // over 30 ms, then sets albumRl GONE. fillAfter keeps the moved positions. The else branch
        // plays both moves back from those offsets and shows albumRl again.
        if (!isVisible) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -mDetails.getHeight());
            translateAnimation.setDuration(300);
            translateAnimation.setFillAfter(true);
            mDetails.startAnimation(translateAnimation);

            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, albumRl.getHeight());
            animation.setDuration(30);
            animation.setFillAfter(true);
            albumRl.startAnimation(animation);
            albumRl.setVisibility(View.GONE);
            isVisible = true;
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -mDetails.getHeight(), 0);
            translateAnimation.setDuration(300);
            translateAnimation.setFillAfter(true);
            mDetails.startAnimation(translateAnimation);

            TranslateAnimation animation = new TranslateAnimation(0, 0, albumRl.getHeight(), 0);
            animation.setDuration(30);
            animation.setFillAfter(true);
            albumRl.startAnimation(animation);
            albumRl.setVisibility(View.VISIBLE);
            isVisible = false;
        }
    }

    /**
     * Read from the Intent in initData and used there only to choose the save handler.
     */
    private int albumClassId;

    /**
     * Pages are the prebuilt PhotoViews. instantiateItem adds the stored view for a position and
     * returns that view as its key, so isViewFromObject compares by identity. destroyItem only
     * removes the view from the container, keeping it for reuse.
     */
    private class UrlViewpagerAdapter extends PagerAdapter {
        private List<PhotoView> mImgList;

        public UrlViewpagerAdapter(List<PhotoView> imgList) {
            mImgList = imgList;
        }

        @Override
        public int getCount() {
            // Follows urls, which matches mImgList's size because that list was built with one
            // view per url.
            return urls != null ? urls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = mImgList.get(position);
            container.addView(photoView);
            return mImgList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImgList.get(position));
        }
    }


    /**
     * 获取评论点赞的数据
     */
    public void getHttpData() {
        // Sends schoolId, userId and role as strings, together with pubId and target. The reply,
        // tagged 10093, refreshes the like and mark state in onSuccess.
        HttpApi.GetLikes(new StringCallback(ShareDetailActivity.this, 10093), String.valueOf(schoolId), String.valueOf(userId), String.valueOf(role), pubId, target);
    }

    /**
     * 点赞请求
     */
    public void httpLikes() {
        // The reply, tagged 10094, confirms or rolls back the like shown on click.
        HttpApi.Likes(new StringCallback(ShareDetailActivity.this, 10094), String.valueOf(schoolId), String.valueOf(userId), String.valueOf(role), pubId, target);
    }

    /**
     * 标记请求
     */
    public void httpMark() {
        // Also sends studentId, which stays 0 until a student has been picked. The same request
        // both marks and unmarks, and onSuccess flips isMark only when the server accepts it.
        HttpApi.Mark(new StringCallback(ShareDetailActivity.this, 10095), String.valueOf(schoolId), String.valueOf(userId), String.valueOf(role), String.valueOf(studentId), pubId, target);
    }


    @Override
    public void onSuccess(String result, int apiInt) {
        // Empty results are ignored. Each branch parses with the type ApiInt returns for its tag,
        // and acts only on a non-null bean.
        if (!StringUtil.isEmpty(result)) {

            if (apiInt == 10093) {
                ReturnBean<GetLikesBean> returnBean = (ReturnBean) JsonUtil.toBean(result, ApiInt.getApiType(10093));
                if (returnBean != null) {
                    // Only code 1 updates the fields and views; any other code leaves the previous
                    // page's like and mark text in place.
                    if (returnBean.getCode() == 1) {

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
                }
            } else if (apiInt == 10094) {
                // On code 1 only isFavour is set, since the text and count already changed on
                // click. Other codes restore "赞" and the stored totalCount.
                ReturnBean returnBean = (ReturnBean) JsonUtil.toBean(result, ApiInt.getApiType(10094));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        isFavour = true;
                    } else {
                        Toast.makeText(ShareDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        albumFavour.setText("赞");
                        albumFavourCount.setText(String.valueOf(totalCount));
                    }
                }
            } else if (apiInt == 10095) {

                ReturnBean returnBean = (ReturnBean) JsonUtil.toBean(result, ApiInt.getApiType(10095));
                if (returnBean != null) {
                    // isMark flips only after the server accepts the change. For example, with
                    // isMark false, a student picked and a reply of code 1, the success toast
                    // shows and isMark becomes true.
                    if (returnBean.getCode() == 1) {

                        if (isMark) {
                            Toast.makeText(ShareDetailActivity.this, "取消标记", Toast.LENGTH_SHORT).show();
                            isMark = false;
                        } else {
                            Toast.makeText(ShareDetailActivity.this, "标记成功", Toast.LENGTH_SHORT).show();
                            isMark = true;
                        }
                    } else {
                        Toast.makeText(ShareDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        // A failed mark reply puts back the text for the state before the
                        // request went.
                        albumMark.setText(isMark ? "已标记" : "标记");
                    }
                }
            } else if (apiInt == 10115) {

                // 删除图片的接口回调

                ReturnBean returnBean = (ReturnBean) JsonUtil.toBean(result, ApiInt.getApiType(10115));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        Toast.makeText(ShareDetailActivity.this, "删除图片成功", Toast.LENGTH_SHORT).show();

                        // The broadcast is sent before finish so that listeners learn the picture
                        // is gone before this screen closes.
                        sendBroadcast(new Intent("cn.sz.xlb.deletephototalbum").putExtra("deletePicture", 100));
                        finish();
                    } else {
                        Toast.makeText(ShareDetailActivity.this, "删除图片失败", Toast.LENGTH_SHORT).show();

                    }


                }

            }


        }

    }


    /**
     * Nothing is done when a request ends, fails or is cancelled; the views keep whatever was last
     * set, including any text changed on click.
     */
    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {

    }

    @Override
    public void onCancelled(int apiInt, Callback.CancelledException cex) {

    }

}
