/*
 * Shows one children's artwork entry full screen: a swipeable pager of its pictures, its title,
 * class, teacher and description, a horizontal list of students, and a like counter. On creation
 * it reads the id extra, loads the current user from the local database by role, and fires two
 * requests, one for the like state and one for the entry details. Each request is tagged with a
 * number, and onSuccess uses that number to pick the branch that parses the reply. The details
 * reply builds the pager's views and sets position and ids, which the more button and the page
 * listener use to act on the picture shown. Liking and deleting go out as further tagged requests;
 * both broadcast the same intent action on success, and deleting also closes the screen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.Intface.ItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.ChildrenWorksDetailsAdapter;
import com.edu.xlb.xlbappv3.entity.ChildrenWorksShowBean;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.GetLikesBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.HackyViewPager;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PictureUtils;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.cysatix.xlb.xlbgeneric.widget.photoview.PhotoView;
import com.cysatix.xlb.xlbgeneric.widget.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChildrenWorksDetailsActivity extends BaseActivity implements StringCallback.Callback{

    @InjectView(R.id.childrenworks_details_viewpager)
    HackyViewPager childrenworksDetailsViewpager;
    @InjectView(R.id.childrenworks_detils_close_iv)
    ImageButton childrenworksDetilsCloseIv;
    @InjectView(R.id.childrenworks_detils_more_iv)
    ImageView childrenworksDetilsMoreIv;
    @InjectView(R.id.childrenworks_details_title_tv)
    TextView childrenworksDetailsTitleTv;
    @InjectView(R.id.childrenworks_details_class_tv)
    TextView childrenworksDetailsClassTv;
    @InjectView(R.id.childrenworks_details_pagenum_tv)
    TextView childrenworksDetailsPagenumTv;
    @InjectView(R.id.childrenworks_details_teacher_tv)
    TextView childrenworksDetailsTeacherTv;
    @InjectView(R.id.childrenworks_details_tv)
    TextView childrenworksDetailsTv;
    @InjectView(R.id.childrenworks_details_recyclerview)
    RecyclerView childrenworksDetailsRecyclerview;
    @InjectView(R.id.details_favour_tv)
    TextView detailsFavourTv;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.below)
    RelativeLayout below;
    //根视图
    @InjectView(R.id.childrenworks_details)
    View baseView;

    /**
     * Entry id from the launching intent's extras; it is sent with the like-state, like and
     * details requests.
     */
    private int id;
    private ZProgressHUD zProgressHUD;
    /**
     * Role read from preferences. 2 loads the family record; any other value loads the user record
     * and the class list. Only role 1 can be offered the delete option.
     */
    private int userType;
    private int userId;
    private int schoolId;

    private List<ChildrenWorksShowBean.StuListBean> stuList;
    private List<ChildrenWorksShowBean.StuWorkPicsBean> stuWorkPics;
    private List<PhotoView> stuWorkPicsLarge = new ArrayList<>();

    private PhotoView img;

    private ChildrenWorksShowBean mChildrenWorks;

    /**
     * Like count last reported by the server. While a like is pending the label shows totalCount +
     * 1, and it goes back to totalCount if the like fails.
     */
    private int totalCount ;
    /**
     * Becomes true when the server reports that this user already liked the entry, or when a like
     * request succeeds; while true, tapping the label only shows a toast.
     */
    private boolean isFavour ;
    /**
     * Fixed value sent as the target argument with both like requests.
     */
    private String target="8";
    /**
     * Index of the pager page shown, updated on page change; it picks the picture that the more
     * popup and save use.
     */
    private int position = 0;
    /**
     * False while the top and bottom bars are in place; getAnimation flips it each time it slides
     * them out or back.
     */
    private boolean isVisible;
    /**
     * Id of the picture on the current page; it is the id sent when the delete callback fires.
     */
    private int ids;
    /**
     * Set when one of the loaded classes matches the entry's class id; together with role 1 it
     * enables the delete option.
     */
    private boolean isClass;
    private List<ClassInfoEntity> classList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and inject after it, so that the
        // required views exist when they are looked up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_children_works_details);
        ButterKnife.inject(this);
        // The progress dialog stays up until the details reply is handled or its request errors.
        zProgressHUD();
        Bundle extras = getIntent().getExtras();
        // getExtras returns null for an intent with no extras, so this line needs the caller to
        // supply at least one; a missing id key reads as 0.
        id = extras.getInt("id");
        initData();
    }

    private void zProgressHUD() {
        zProgressHUD = new ZProgressHUD(this);
        zProgressHUD.setMessage("加载中");
        zProgressHUD.show();
    }

    private void initData() {
        // -1 when no role is stored, which falls to the user-record branch.
        userType = PreferenceUtils.getPrefInt(this, "ROLE", -1);
        if (userType == 2){
            // Only this branch leaves classList null, so for family users isClass is never set.
            FamilyInfoEntity familyinfo = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            userId = familyinfo.getID();
            schoolId = familyinfo.getSchoolID();
        }else {
            UserInfoEntity userinfo = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            userId = userinfo.getID();
            schoolId = userinfo.getCompanyID();
            classList = DbHelper.getInstance().search(ClassInfoEntity.class);
        }
        // Both requests start here; their replies come back through onSuccess or onError and are
        // told apart by the tags 10093 and 10103.
        getHttpData();
        getChildrenWorksShow();

    }
    //获取点赞数量及状态
    public void getHttpData() {
        HttpApi.GetLikes(new StringCallback(this, 10093), String.valueOf(schoolId), String.valueOf(userId),
                String.valueOf(userType), String.valueOf(id), target);
    }

    //获取详情
    private void getChildrenWorksShow() {
        HttpApi.ChildrenWorksShow(new StringCallback(this,10103),String.valueOf(userId),String.valueOf(userType),String.valueOf(id));

    }

    /**
     * A click on the pager view itself matches none of the cases and does nothing.
     */
    @OnClick({R.id.childrenworks_details_viewpager, R.id.childrenworks_detils_close_iv, R.id.childrenworks_detils_more_iv, R.id.details_favour_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.childrenworks_detils_close_iv:
                finish();
                break;
            case R.id.childrenworks_detils_more_iv:
                // Nothing to act on until the details reply has filled stuWorkPics with at least
                // one picture.
                if (stuWorkPics==null || stuWorkPics.size()==0)return;
                if (userType == 1){
                    if (isClass){//老师
                        // Only role 1 with isClass passes a delete callback. It sends the current
                        // ids, and the reply comes back under tag 10116, which closes the screen
                        // on success.
                        PictureUtils. getPicturePopup(ChildrenWorksDetailsActivity.this, stuWorkPics.get(position).getLarge(), baseView,new ItemClick() {
                            @Override
                            public void ItemClick(View view) {
                                HttpApi.deleteChildrenPics(new StringCallback(ChildrenWorksDetailsActivity.this,10116),String.valueOf(userId),String.valueOf(userType),String.valueOf(ids));
                            }
                        });
                    }else {
                        PictureUtils.getPicturePopup(ChildrenWorksDetailsActivity.this, stuWorkPics.get(position).getLarge(), baseView);
                    }
                }else {
                    //家长
                    PictureUtils.getPicturePopup(ChildrenWorksDetailsActivity.this, stuWorkPics.get(position).getLarge(), baseView);

                }
                break;
            case R.id.details_favour_tv:
                if (isFavour) {
                    Toast.makeText(this, "已点过赞了哦", Toast.LENGTH_SHORT).show();
                } else {
                    // Optimistic update: with totalCount 5 the label shows 6 before the server
                    // answers. totalCount itself is not changed, so a failed reply restores 5.
                    detailsFavourTv.setText("已赞(" + (totalCount + 1) + ")");
                    httpLikes();
                }
                break;
        }
    }

    /**
     * Builds a bottom popup with save and cancel buttons, shown over the root layout; save
     * dismisses the popup first and then downloads the current picture.
     */
    private void showPopupWindow() {

        View view = LayoutInflater.from(this).inflate(R.layout.children_details_popupwindow, null);
        // The last argument makes the popup focusable so it receives key and touch input.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button savePicBtn = (Button) view.findViewById(R.id.popupwindow_save_pic_btn);
        Button cancelBtn = (Button) view.findViewById(R.id.popupwindow_cancel_btn);
        savePicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                download();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation((View) findViewById(R.id.childrenworks_details), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Loads the current page's large image as a bitmap and writes it as a PNG file. The file goes
     * in the photo folder that FileUtils resolves, named from System.currentTimeMillis() plus
     * .png.
     */
    private void download() {
        // The URL is read once when download starts, so swiping during the load still saves the
        // picture that was shown when save was tapped.
        final String large = stuWorkPics.get(position).getLarge();
        Glide.with(this).load(large).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                String imageName = System.currentTimeMillis() + ".png";
                File file = FileUtils.getDCIMFile(FileUtils.PATH_PHOTOGRAPH,imageName);
                try {
                    FileOutputStream ostream = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument 100 has no effect on the output.
                    bitmap.compress(CompressFormat.PNG, 100, ostream);
                    ostream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(ChildrenWorksDetailsActivity.this,"图片下载至:"+file, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //点赞
    public void httpLikes() {
        HttpApi.Likes(new StringCallback(this, 10094), String.valueOf(schoolId), String.valueOf(userId),
                String.valueOf(userType), String.valueOf(id), target);
    }


    @Override
    public void onCancelled(int apitype, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apitype, Throwable ex, boolean isOnCallback) {
        // Only a failed details request is reported to the user; errors on the like-state, like
        // and delete calls are ignored.
        if (apitype == 10103) {
            zProgressHUD.dismiss();
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished(int apitype) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        if (StringUtil.isEmpty(result)) return;
        if (apiInt == 10103) {
            //获取童画详情
            ReturnBean<ChildrenWorksShowBean> childrenworks = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.ChildrenWorksShow));
            if (childrenworks == null) return;
            if (childrenworks.getCode()==1) {
                mChildrenWorks = childrenworks.getContent();
                if (mChildrenWorks != null) {
                    //如果是老师 判断是否为本班
                    if (classList!=null && classList.size()!=0){
                        for (int i = 0; i < classList.size(); i++) {
                            if (classList.get(i).getID() == mChildrenWorks.getClassId()){
                                isClass = true;
                            }
                        }
                    }
                    //做成员
                    stuList = mChildrenWorks.getStuList();
                    if (stuList != null && stuList.size() != 0) {
                        // Horizontal orientation so the students scroll sideways in one row.
                        LinearLayoutManager manager = new LinearLayoutManager(this);
                        childrenworksDetailsRecyclerview.setLayoutManager(manager);
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        //适配器
                        ChildrenWorksDetailsAdapter adapter = new ChildrenWorksDetailsAdapter(this, stuList);
                        childrenworksDetailsRecyclerview.setAdapter(adapter);
                    }
                    //大图数组
                    stuWorkPics = mChildrenWorks.getStuWorkPics();
                    // Title, class, teacher and description texts and the pager are filled only
                    // inside this branch. With no pictures, the final else hides the more button
                    // instead.
                    if (stuWorkPics != null && stuWorkPics.size() != 0){
                        // position is still 0 here, so ids starts as the first picture's id.
                        ids = stuWorkPics.get(position).getId();
                        if (stuWorkPics != null && stuWorkPics.size() != 0){
                            for (int i = 0; i < stuWorkPics.size(); i++) {
                                // One PhotoView per picture, kept in stuWorkPicsLarge in the same
                                // order, so pager page i shows picture i.
                                img = new PhotoView(this);
                                if(!StringUtil.isEmpty(stuWorkPics.get(i).getLarge())){
                                   // The placeholder shows while the image loads and when loading
                                   // fails; a picture with an empty URL gets it directly.
                                   Glide.with(this).load(stuWorkPics.get(i).getLarge()).asBitmap().placeholder(R.drawable.pic_title).error(R.drawable.pic_title).into(img);
                                }else {
                                    img.setImageResource(R.drawable.pic_title);
                                }
                                stuWorkPicsLarge.add(img);
                            }
                        }else {
                            img = new PhotoView(this);
                            img.setImageResource(R.drawable.pic_title);
                            stuWorkPicsLarge.add(img);
                        }
                        childrenworksDetailsTitleTv.setText(mChildrenWorks.getTitle());
                        childrenworksDetailsClassTv.setText(mChildrenWorks.getClassName());
                        if (stuWorkPics != null && stuWorkPics.size() != 0) {
                            // The pager starts on the first page, so the counter reads 1/n, for
                            // example 1/4 for four pictures.
                            childrenworksDetailsPagenumTv.setText("1"+"/"+stuWorkPics.size());
                        }else {
                            childrenworksDetailsPagenumTv.setText("0"+"/"+stuWorkPics.size());
                        }
                        childrenworksDetailsTeacherTv.setText("来自" + mChildrenWorks.getCounselor() + "老师的推荐");
                        childrenworksDetailsTv.setText(mChildrenWorks.getWorkdesc());
                        // Only page 0's view gets a tap listener now; the other pages get theirs
                        // when they are first selected.
                        PhotoView photoView = stuWorkPicsLarge.get(0);
                        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                            @Override
                            public void onPhotoTap(View view, float x, float y) {
                                getAnimation();
                            }
                        });
                        ChildrenWorksViewpagerAdapter childrenworksViewpagerAdapter = new ChildrenWorksViewpagerAdapter(stuWorkPicsLarge);
                        childrenworksDetailsViewpager.setAdapter(childrenworksViewpagerAdapter);
                        childrenworksDetailsViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int page) {
                                // Keeps position and ids in step with the visible page, so save,
                                // the more popup and delete act on the picture on screen.
                                position = page;
                                ids = stuWorkPics.get(page).getId();
                                PhotoView selectedPhotoView = stuWorkPicsLarge.get(page);
                                selectedPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                    @Override
                                    public void onPhotoTap(View view, float x, float y) {
                                        getAnimation();
                                    }
                                });
                                // Pages are 0-based, so selecting page 2 of 4 shows 3/4.
                                childrenworksDetailsPagenumTv.setText((page + 1) + "/" + stuWorkPics.size());

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    } else {
                        childrenworksDetilsMoreIv.setVisibility(View.GONE);
                    }
                }

            }
            // Reached whatever the response code, so the dialog closes unless the reply was empty
            // or could not be parsed.
            zProgressHUD.dismiss();
        } else if (apiInt == 10093) {

            //获取点赞数量及状态
            ReturnBean<GetLikesBean> getLikes = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.GetLikes));
            if (getLikes == null) return;
            if (getLikes != null && getLikes.getCode() == 1) {
                // ifdo 1 marks the entry as already liked by this user. Both cases store
                // totalCount for the next optimistic update.
                int ifdo = getLikes.getContent().getIfdo();
                totalCount = getLikes.getContent().getTotalCount();
                if (ifdo == 1) {
                    detailsFavourTv.setText("已赞("+totalCount+")");
                    isFavour = true;
                } else {
                    detailsFavourTv.setText("赞("+totalCount+")");
                    isFavour = false;
                }

            }
        } else if (apiInt == 10094) {
            //点赞
            ReturnBean<?> likes = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.Likes));
            if (likes == null) return;
            if (likes != null) {
                if (likes.getCode() == 1) {
                    // On success the optimistic label stays as it is; isFavour now blocks a repeat
                    // like.
                    isFavour = true;
                    sendBroadcast(new Intent("com.edu.xlb.xlbappv3.childrenworksfavour"));
                } else {
                    Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                    // Puts the label back to the server's last count after the optimistic
                    // increase.
                    detailsFavourTv.setText("赞("+totalCount+")");
                }

            }
        }else if (apiInt == 10116){
            ReturnBean<?> delete = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.deleteChildrenPics));
            if (delete!=null) {
                if (delete.getCode() == 1) {
                    Toast.makeText(ChildrenWorksDetailsActivity.this, "删除图片成功", Toast.LENGTH_SHORT).show();
                    // Sends the same action as a successful like before closing the screen.
                    sendBroadcast(new Intent("com.edu.xlb.xlbappv3.childrenworksfavour"));
                    finish();
                }
            }
        }


    }



    /**
     * Serves the PhotoViews built in the details branch instead of inflating pages. Each page's
     * key object is the view itself, which isViewFromObject compares by identity.
     */
    private class ChildrenWorksViewpagerAdapter extends PagerAdapter {
        private List<PhotoView> mStuWorkPicsLarge;
        public ChildrenWorksViewpagerAdapter(List<PhotoView> stuWorkPicsLarge) {
            this.mStuWorkPicsLarge=stuWorkPicsLarge;
        }

        @Override
        public int getCount() {
            return mStuWorkPicsLarge !=null? mStuWorkPicsLarge.size():0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The views stay in the list for the activity's lifetime. A page that is destroyed and
            // later re-created reuses the same view, with its loaded image and tap listener.
            PhotoView photoView = mStuWorkPicsLarge.get(position);
            container.addView(photoView);
            return mStuWorkPicsLarge.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager only; it stays in the list for reuse.
            container.removeView(mStuWorkPicsLarge.get(position));
        }
    }

    /**
     * With isVisible false, the top bar slides up by its own height and the bottom bar slides down
     * by its own height, hiding both. Otherwise both slide back from those offsets to 0. Heights
     * are read on each call, and a tap during the 300 ms run starts the reverse at once.
     */
    private void getAnimation() {
        if (!isVisible) {
            TranslateAnimation translateTop = new TranslateAnimation(0, 0, 0, -top.getHeight());
            translateTop.setDuration(300);
            // fillAfter keeps each bar drawn at its end offset. The animation moves only where the
            // bar is drawn, not its layout position.
            translateTop.setFillAfter(true);
            top.startAnimation(translateTop);
            TranslateAnimation translateBelow = new TranslateAnimation(0, 0, 0, below.getHeight());
            translateBelow.setDuration(300);
            translateBelow.setFillAfter(true);
            below.startAnimation(translateBelow);
            isVisible = true;
        } else {
            TranslateAnimation translateTop = new TranslateAnimation(0, 0, -top.getHeight(), 0);
            translateTop.setDuration(300);
            translateTop.setFillAfter(true);
            top.startAnimation(translateTop);
            TranslateAnimation translateBelow = new TranslateAnimation(0, 0, below.getHeight(), 0);
            translateBelow.setDuration(300);
            translateBelow.setFillAfter(true);
            below.startAnimation(translateBelow);
            isVisible = false;
        }
    }
}
