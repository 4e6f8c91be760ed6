/*
 * Binds homework entries to one of two row layouts in a multi-type RecyclerView list. View type 1
 * shows the first character of the title as a badge, and type 2 shows the poster's avatar, the
 * title and the teacher name. Both types show or hide the delete icon by role, show the contents,
 * reformat the start time, and build image URLs from each attachment. When there are images, a
 * nested three-column grid is filled and given exactly one click listener, via
 * replaceTouchListener, that opens ShareDetailActivity on the tapped image.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.entity.HomeworkList;
import com.edu.xlb.xlbappv3.entity.MultipleItem;
import com.edu.xlb.xlbappv3.util.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @title: 老师看到的作业版块适配器
 */
public class WorkTeacherAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    /**
     * Parses the start time text; it and df are shared by every row, so as SimpleDateFormat
     * instances they must only be used from the thread that runs convert.
     */
    private Format sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Output pattern with Chinese year, month and day markers and the full weekday name, formatted
     * under Locale.CHINA.
     */
    private Format df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm EEEE", Locale.CHINA);
    /**
     * A value of 2 hides the delete icon on every row of both types; any other value shows it.
     */
    private int role;

    public WorkTeacherAdapter(int role, List<MultipleItem> item) {
        super(item);
        this.role = role;
        // Item type 1 uses the teacher row layout and type 2 the layout with an avatar; the switch
        // in convert branches on the same two numbers.
        addItemType(1, R.layout.workteacher_listview);
        addItemType(2, R.layout.maps_homework_item);
    }

    /**
     * Runs on every bind, including recycled holders, so each visibility is set in both branches
     * to clear a previous row's state.
     */
    @Override
    protected void convert(final BaseViewHolder helper, MultipleItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                ArrayList<String> photos = null;
                final HomeworkList homeTemp = item.s;
                // Registers the delete icon for the base adapter's child-click callback, so its
                // taps go to that listener instead of the row click.
                helper.addOnClickListener(R.id.workteacher_adapter_delete_iv);
                TextView subject = (TextView) helper.getView(R.id.tv_subject_work);
                TextView comment = (TextView) helper.getView(R.id.tv_work_comment);
                TextView time = (TextView) helper.getView(R.id.tv_work_time);
                RecyclerView gridview = (RecyclerView) helper.getView(R.id.view_group);
                ImageView mWorkTeacherAdapterDeleteIv = helper.getView(R.id.workteacher_adapter_delete_iv);
                helper.setImageDrawable(R.id.workteacher_adapter_delete_iv, mContext.getResources().getDrawable(R.drawable.delete_btn_pre))
                        .setBackgroundRes(R.id.tv_subject_work, R.drawable.workteacher_coursename_pre);

                // Role 2 hides the icon; everything else shows it.
                if (role == 2) {
                    mWorkTeacherAdapterDeleteIv.setVisibility(View.GONE);
                } else {
                    mWorkTeacherAdapterDeleteIv.setVisibility(View.VISIBLE);

                }


                // INVISIBLE rather than GONE keeps the badge's space so the row layout does not
                // shift; a title such as "English" shows only "E".
                if (homeTemp.getTitle() == null || homeTemp.getTitle().length() == 0) {
                    subject.setVisibility(View.INVISIBLE);
                } else {
                    char courseName = homeTemp.getTitle().charAt(0);
                    subject.setText(String.valueOf(courseName));
                    subject.setVisibility(View.VISIBLE);
                }

                //让作业内容自适应
                if (StringUtil.isEmpty(homeTemp.getContents())) {
                    // When StringUtil.isEmpty reports no contents, GONE collapses the text's space
                    // entirely.
                    comment.setVisibility(View.GONE);
                } else {
                    String txt = homeTemp.getContents();
                    comment.setText(txt);
                    comment.setVisibility(View.VISIBLE);
                }

                //让GridView自适应
                if (homeTemp.getUFInfo() == null || homeTemp.getUFInfo().size() == 0) {
                    // Same condition as the URL building below, so a visible grid always receives
                    // a fresh adapter in this bind.
                    gridview.setVisibility(View.GONE);
                } else {
                    gridview.setVisibility(View.VISIBLE);
                }

                //处理时间
                String dateStr = homeTemp.getStartDT();
                Date date;
                try {
                    // On ParseException the stack trace is printed and the time view keeps
                    // whatever text it held before, which on a recycled holder is the earlier
                    // row's time.
                    date = (Date) sf.parseObject(dateStr);
                    time.setText(df.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //用户上传图片
                if (homeTemp.getUFInfo() != null && homeTemp.getUFInfo().size() > 0) {
                    List<HomeworkList.UFInfoBean> urls = homeTemp.getUFInfo();
                    photos = new ArrayList<String>();
                    for (int i = 0; i < urls.size(); i++) {
                        // Every "~" is stripped from the stored path before the school and class
                        // IDs and file name are appended; path "~/Upload/", school 12, class 3 and
                        // name "a.jpg" give the base address followed by "/Upload/12/3/a.jpg".
                        String url = "http://files.example:88" + urls.get(i).getPath().replace("~", "") +
                                homeTemp.getSchoolID() + "/" + homeTemp.getClassID() + "/" + urls.get(i).getName();
                        photos.add(url);
                    }
                }
                if (photos != null && photos.size() > 0) {
                    //设置样式

                    GridLayoutManager layoutManager = new GridLayoutManager(helper.getConvertView().getContext(), 3);

                    // Three equal columns filled row by row, so seven photos take three rows.
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    gridview.setLayoutManager(layoutManager);

                    // Tells RecyclerView that changes to the adapter's content do not change the
                    // grid's own size.
                    gridview.setHasFixedSize(true);

                    PhotoShareAdapter mAdapter = new PhotoShareAdapter(photos);
                    gridview.setAdapter(mAdapter);
                    // The anonymous listener can only capture an effectively final local, and
                    // photos is reassigned above, hence the copy.
                    final ArrayList<String> finalPhotos = photos;
                    // Swaps in this row's listener; without removing the old one a recycled grid
                    // would fire every listener it ever got, each with a stale URL list.
                    replaceTouchListener(gridview, new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {

                            Intent intent = new Intent(
                                    mContext, ShareDetailActivity.class);
                            // The activity receives the tapped index and the whole URL list, so it
                            // can start on that image within the full set.
                            intent.putExtra("positionInList", position);
                            intent.putStringArrayListExtra("img_url", finalPhotos);
                            mContext.startActivity(intent);

                        }
                    });

                }

                break;


            case 2:
                ArrayList<String> sphotos = null;
                // Type 2 row: same data source, but the badge is a round avatar and the title and
                // user name get fixed suffixes.
                final HomeworkList shomeTemp = item.s;
                helper.addOnClickListener(R.id.workteacher_adapter_delete_iv);
                CircleImageView ssubject = (CircleImageView) helper.getView(R.id.tv_subject_work);
                TextView scomment = (TextView) helper.getView(R.id.tv_work_comment);
                TextView stime = (TextView) helper.getView(R.id.tv_work_time);
                RecyclerView sgridview = (RecyclerView) helper.getView(R.id.view_group);
                helper.setText(R.id.subject_homework, shomeTemp.getTitle()+"作业");
                helper.setText(R.id.teacher_homework, shomeTemp.getUserName()+"老师");

                ImageView smWorkTeacherAdapterDeleteIv = helper.getView(R.id.workteacher_adapter_delete_iv);
                // Loads the avatar as a center-cropped bitmap and shows the teacher drawable if
                // loading fails.
                Glide.with(mContext).load(shomeTemp.getHeadUrl()).asBitmap().centerCrop().error(R.drawable.teacher).into(ssubject);
                if (role == 2) {

                    smWorkTeacherAdapterDeleteIv.setVisibility(View.GONE);
                } else {
                    smWorkTeacherAdapterDeleteIv.setVisibility(View.VISIBLE);

                }

                //让作业内容自适应
                if (shomeTemp.getContents() != null) {
                    // Unlike type 1, only null hides the contents here; an empty string keeps the
                    // view visible with no text.
                    String txt = shomeTemp.getContents();
                    scomment.setText(txt);
                    scomment.setVisibility(View.VISIBLE);
                } else {
                    scomment.setVisibility(View.GONE);
                }

                //让GridView自适应
                if (shomeTemp.getUFInfo() == null || shomeTemp.getUFInfo().size() == 0) {
                    sgridview.setVisibility(View.GONE);
                } else {
                    sgridview.setVisibility(View.VISIBLE);
                }

                //处理时间
                String sdateStr = shomeTemp.getStartDT();
                Date date1;
                try {
                    // Same parse and format as type 1, with the same behaviour on a
                    // ParseException.
                    date1 = (Date) sf.parseObject(sdateStr);
                    stime.setText(df.format(date1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //用户上传图片
                if (shomeTemp.getUFInfo() != null && shomeTemp.getUFInfo().size() > 0) {
                    List<HomeworkList.UFInfoBean> urls = shomeTemp.getUFInfo();
                    sphotos = new ArrayList<String>();
                    for (int i = 0; i < urls.size(); i++) {
                        // Same URL scheme as type 1: base, path without "~", school ID, class ID,
                        // file name.
                        String url = "http://files.example:88" + urls.get(i).getPath().replace("~", "") +
                                shomeTemp.getSchoolID() + "/" + shomeTemp.getClassID() + "/" + urls.get(i).getName();
                        sphotos.add(url);
                    }
                }
                if (sphotos != null && sphotos.size() > 0) {
                    //设置样式
                    GridLayoutManager layoutManager = new GridLayoutManager(helper.getConvertView().getContext(), 3);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    sgridview.setLayoutManager(layoutManager);
                    sgridview.setHasFixedSize(true);

                    PhotoShareAdapter mAdapter = new PhotoShareAdapter(sphotos);
                    sgridview.setAdapter(mAdapter);
                    final ArrayList<String> finalPhotos = sphotos;
                    // Same touch-listener replacement as type 1, using this row's URL list.
                    replaceTouchListener(sgridview, new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {

                            Intent intent = new Intent(
                                    mContext, ShareDetailActivity.class);
                            intent.putExtra("positionInList", position);
                            intent.putStringArrayListExtra("img_url", finalPhotos);
                            mContext.startActivity(intent);

                        }
                    });

                }

        }

    }

    /**
     * Keeps at most one item-touch listener per grid by storing the current one in the grid's tag
     * under the view_group id and removing whatever listener that tag held before adding the new
     * one.
     */
    private void replaceTouchListener(RecyclerView grid, OnItemClickListener listener) {
        Object old = grid.getTag(R.id.view_group);
        if (old instanceof RecyclerView.OnItemTouchListener) {
            grid.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) old);
        }
        grid.setTag(R.id.view_group, listener);
        grid.addOnItemTouchListener(listener);
    }
}
