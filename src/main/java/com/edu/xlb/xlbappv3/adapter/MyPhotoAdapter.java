/*
 * Lists photo albums. Each row shows the album name, photo count, a month and day, and up to four
 * preview thumbnails that open a detail screen. convert builds large-image URLs from the school ID
 * and each ReList entry, hides all four previews through initFourPicture, then calls
 * showFourPicture once for each available URL to load and reveal it. The preview ImageViews and
 * their container are fields reassigned on every convert, so both helpers act on whichever row was
 * bound last. A click fills pubIds and schools in step and passes them, together with the URLs, to
 * ShareDetailActivity.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ShareDetailActivity;
import com.edu.xlb.xlbappv3.entity.MyPhotoBean;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyPhotoAdapter extends BaseQuickAdapter<MyPhotoBean, BaseViewHolder> {

    // ImageView用来预览的四张图

    private ImageView myphoto_iv_fourpicture1;
    /**
     * These view fields point at the row bound most recently. initFourPicture and showFourPicture
     * rely on convert having set them first.
     */
    private ImageView myphoto_iv_fourpicture2;
    private ImageView myphoto_iv_fourpicture3;
    private ImageView myphoto_iv_fourpicture4;
    private View myphoto_preview;

    /**
     * pubIds and schools are parallel lists with one school entry per photo ID. Both are cleared
     * and rebuilt on each click.
     */
    private ArrayList<String> pubIds = new ArrayList<>();
    private ArrayList<String> schools = new ArrayList<>();

    public MyPhotoAdapter() {
        super(R.layout.list_myphoto);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoBean item) {
        TextView myphoto_tv_month = (TextView) helper.getView(R.id.myphoto_album_month);
        TextView myphoto_tv_day = (TextView) helper.getView(R.id.myphoto_album_day);
        myphoto_preview = helper.getView(R.id.myphoto_ll_fourpicture);
        myphoto_iv_fourpicture1 = (ImageView) helper.getView(R.id.myphoto_fourpicture1);
        myphoto_iv_fourpicture2 = (ImageView) helper.getView(R.id.myphoto_fourpicture2);
        myphoto_iv_fourpicture3 = (ImageView) helper.getView(R.id.myphoto_fourpicture3);
        myphoto_iv_fourpicture4 = (ImageView) helper.getView(R.id.myphoto_fourpicture4);
        TextView myphoto_tv_album_name = (TextView) helper.getView(R.id.myphoto_album_name);
        TextView myphoto_tv_num_photo = (TextView) helper.getView(R.id.myphoto_tv_num_photo);
        LinearLayout myphoto_fourpicture_ll = (LinearLayout) helper.getView(R.id.myphoto_fourpicture_ll);

        // The count is only set when the album has photos. Otherwise the count and date are cleared.
        myphoto_tv_album_name.setText(item.getAlbum());
        if (item.getReList() != null && item.getReList().size() != 0) {
            myphoto_tv_num_photo.setText("共" + item.getReList().size() + "张");
        } else {
            myphoto_tv_num_photo.setText("");
            myphoto_tv_month.setText("");
            myphoto_tv_day.setText("");
        }

        if (item != null) {
            String dateStr = "";
            if (item.getReList() != null && item.getReList().size() != 0) {
                // The date is only read when the album has photos. Otherwise the month and day
                // text were already cleared above.
                dateStr = item.getShortDate();

            }
            //暂存接口中的图片地址
            ArrayList<String> detailPhotos = null;

            if (!StringUtil.isEmpty(dateStr)) {

                //关于时间
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = format.parse(dateStr);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.get(Calendar.YEAR);
                    // MONTH is zero-based, so a date in March gives 2, and parseInt2String turns
                    // it into the numeral for three. DAY_OF_MONTH is one-based and is shown as is.
                    int month = calendar.get(Calendar.MONTH);//返回0---11
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    String monthstr = parseInt2String(month);
                    myphoto_tv_month.setText(monthstr + "月");
                    myphoto_tv_day.setText(day + "");

                } catch (ParseException e) {

                    e.printStackTrace();
                }
            }
            if (item.getReList() != null && item.getReList().size() > 0) {

                List<MyPhotoBean.ReList> urls = item.getReList();
                detailPhotos = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    // Each photo's large file name is placed under the folder for the album's
                    // school ID.
                    String url = "http://files.example:88/upload/Photos/" + item.getSchoolID() + "/" + urls.get(i).getLarge();
                    detailPhotos.add(url);
                }
            }
            //开始为ImageView设置图片

            //初始化ImageView四张图片
            initFourPicture();

            //先判断ArrayList<String> detailPhotos是否有数据
            if ((detailPhotos != null && detailPhotos.size() != 0)) {

                // With exactly one photo only the first preview shows, and myphoto_fourpicture_ll
                // is hidden. From two photos on, the container is shown. Example: three photos
                // make previews 1–3 and the container visible, while preview 4 stays hidden.
                if (detailPhotos.size() > 0) {
                    //完成四图
                    showFourPicture(detailPhotos, 0, myphoto_iv_fourpicture1, item);
                    //隐藏四图linearlayout
                    myphoto_fourpicture_ll.setVisibility(View.GONE);

                }
                if (detailPhotos.size() > 1) {
                    //完成四图
                    showFourPicture(detailPhotos, 1, myphoto_iv_fourpicture2, item);
                    //显示四图linearlayout
                    myphoto_fourpicture_ll.setVisibility(View.VISIBLE);
                }
                if (detailPhotos.size() > 2) {
                    //完成四图
                    showFourPicture(detailPhotos, 2, myphoto_iv_fourpicture3, item);

                }
                if (detailPhotos.size() > 3) {
                    //完成四图
                    showFourPicture(detailPhotos, 3, myphoto_iv_fourpicture4, item);
                }
            } else {
                //没图显示默认图
                myphoto_iv_fourpicture1.setImageResource(R.drawable.icon_default_recently);
                myphoto_iv_fourpicture1.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 完成四图
     *
     * @param photos
     * @param img
     */
    private void showFourPicture( final ArrayList<String> photos, int i, ImageView img, final MyPhotoBean item
    ) {
        //网址
        Uri uri = checkIsEmpty(photos.get(i));
        // Null or empty entries reach Glide as the fixed Uri from checkIsEmpty rather than as an
        // empty string.
        Glide.with(mContext).load(uri).asBitmap().
                centerCrop().placeholder(R.drawable.icon_default_album)
                .error(R.drawable.icon_default_recently).into(img);
        // Each call replaces the listener on the row's preview container, but every call passes
        // the same photos list and item. So whichever listener remains opens the detail screen
        // with all the album's photos, starting at index 0.
        myphoto_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pubIds.clear();
                schools.clear();
                String school = String.valueOf(item.getSchoolID());
                List<MyPhotoBean.ReList> ReList = item.getReList();
                for (int q = 0; q < ReList.size(); q++) {
                    String id = String.valueOf(ReList.get(q).getID());
                    pubIds.add(id);
                    schools.add(school);
                }

                Intent intent = new Intent(mContext, ShareDetailActivity.class);
                intent.putExtra("positionInList", 0);
                intent.putStringArrayListExtra("img_url", photos);
                intent.putStringArrayListExtra("pubIds", pubIds);
                intent.putStringArrayListExtra("schools", schools);
                intent.putExtra("target", "2");
                mContext.startActivity(intent);
            }
        });
        img.setVisibility(View.VISIBLE);
    }


    /**
     * 检查传入的资源路径是否为空
     *
     * @param url
     */
    private Uri checkIsEmpty(String url) {

        // A null or empty URL is swapped for the fixed string "no_url", so Uri.parse always gets a
        // non-empty value.
        return StringUtil.isEmpty(url) ? Uri
                .parse("no_url") : Uri.parse(url);

    }

    private void initFourPicture() {
        myphoto_iv_fourpicture1.setVisibility(View.GONE);
        myphoto_iv_fourpicture2.setVisibility(View.GONE);
        myphoto_iv_fourpicture3.setVisibility(View.GONE);
        myphoto_iv_fourpicture4.setVisibility(View.GONE);

    }

    private String parseInt2String(int i) {
        // Maps Calendar's zero-based month 0–11 to the numeral for months one to twelve. Any other
        // value gives an empty string, so only "月" would be shown.
        return i == 0 ? "一" :
                i == 1 ? "二" :
                        i == 2 ? "三" :
                                i == 3 ? "四" :
                                        i == 4 ? "五" :
                                                i == 5 ? "六" :
                                                        i == 6 ? "七" :
                                                                i == 7 ? "八" :
                                                                        i == 8 ? "九" :
                                                                                i == 9 ? "十" :
                                                                                        i == 10 ? "十一" :
                                                                                                i == 11 ? "十二"
                                                                                                        : "";
    }

}
