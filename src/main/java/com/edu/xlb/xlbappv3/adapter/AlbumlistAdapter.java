/*
 * Shows recent photo groups, one row per group, with a date badge, album name, photo count and up
 * to four thumbnails. convert builds full photo URLs, hides all four thumbnail slots, and then
 * shows as many as there are photos. showFourPicture loads each thumbnail and sets the row's
 * preview click, which opens ShareDetailActivity with the URLs, photo ids and school ids. The
 * preview field and the two id lists are shared adapter state, overwritten on each bind or click.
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
import com.edu.xlb.xlbappv3.entity.RecentPhotoBean;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public  class AlbumlistAdapter extends BaseQuickAdapter<RecentPhotoBean,BaseViewHolder> {

    /**
     * The preview container of the row being bound. convert sets it before calling
     * showFourPicture, which attaches the click listener to it.
     */
    private View preview;
    //校园ID
    private ArrayList<String> schools = new ArrayList<>();
    //照片ID
    private ArrayList<String> pubIds = new ArrayList<>();

    public AlbumlistAdapter() {
        super(R.layout.list_photo);

    }

    @Override
    protected void convert(BaseViewHolder helper, RecentPhotoBean item) {
        TextView tv_month = helper.getView(R.id.album_month);
        TextView tv_day =  helper.getView(R.id.album_day);
        preview = helper.getView(R.id.ll_fourpicture);
        TextView tv_album_name = helper.getView(R.id.album_name);
        TextView tv_num_photo = helper.getView(R.id.tv_num_photo);
        ImageView iv_fourpicture1 = helper.getView(R.id.fourpicture1);
        ImageView iv_fourpicture2 = helper.getView(R.id.fourpicture2);
        ImageView iv_fourpicture3 = helper.getView(R.id.fourpicture3);
        ImageView iv_fourpicture4 = helper.getView(R.id.fourpicture4);
        LinearLayout fourpicture_ll = helper.getView(R.id.fourpicture_ll);
        
        // Count and name are shown only when the photo list is non-null and non-empty, and cleared otherwise.
        if (item.getReList() != null&&item.getReList().size() != 0) {
            tv_num_photo.setText("共" + item.getReList().size() + "张");
            tv_album_name.setText(item.getAlbum());
        } else {
            tv_num_photo.setText("");
            tv_album_name.setText("");
        }
        //四张图数据绑定
        if (item!= null) {
            // Stays empty when the group has no photos, so the month and day views remain blank.
            String dateStr = "";
            if (item.getReList() != null&&item.getReList().size() != 0) {
                dateStr = item.getShortDate();
            }
            tv_month.setText("");
            tv_day.setText("");
            if (!StringUtil.isEmpty(dateStr)) {
                // The short date must be yyyy-MM-dd. On a parse failure the month and day views
                // are left empty.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = format.parse(dateStr);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based; for example, a parsed month of May gives 4,
                    // which parseInt2String turns into the numeral five before the month suffix is
                    // added.
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    String monthstr = parseInt2String(month);
                    tv_month.setText(monthstr + "月");
                    tv_day.setText(day + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Remains null when there are no photos; the branch below treats that the same as an
            // empty list.
            ArrayList<String> detailPhotos = null;
            if (item.getReList() != null && item.getReList().size() > 0) {
                List<RecentPhotoBean.ReListBean> urls = item.getReList();
                detailPhotos = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    // Each full URL joins the fixed upload path, the group's school id and that
                    // photo's large file name, in list order.
                    String url = "http://media.campus-app.example:88/upload/Photos/" + item.getSchoolID() + "/" + urls.get(i).getLarge();
                    detailPhotos.add(url);
                }
            }
            // All slots are hidden first so a recycled row never keeps a previous group's extra
            // thumbnails; only the slots that are filled below become visible again.
            iv_fourpicture1.setVisibility(View.GONE);
            iv_fourpicture2.setVisibility(View.GONE);
            iv_fourpicture3.setVisibility(View.GONE);
            iv_fourpicture4.setVisibility(View.GONE);
            // With no photos, the first slot shows a default image and the click is removed, so an
            // empty group opens nothing.
            if (detailPhotos == null || detailPhotos.size() == 0) {

                iv_fourpicture1.setImageResource(R.drawable.icon_default_recently);
                preview.setOnClickListener(null);
                iv_fourpicture1.setVisibility(View.VISIBLE);

            } else {
                if (detailPhotos.size() > 0) {

                    showFourPicture(detailPhotos, 0, iv_fourpicture1, helper.getLayoutPosition(),item);
                    // The second line of thumbnails is hidden for a single photo and shown once a
                    // second exists. For example, 3 photos fill slots one to three, show this
                    // layout and leave slot four hidden.
                    fourpicture_ll.setVisibility(View.GONE);
                }
                if (detailPhotos.size() > 1) {

                    showFourPicture(detailPhotos, 1, iv_fourpicture2, helper.getLayoutPosition(),item);
                    fourpicture_ll.setVisibility(View.VISIBLE);
                }
                if (detailPhotos.size() > 2) {

                    showFourPicture(detailPhotos, 2, iv_fourpicture3, helper.getLayoutPosition(),item);
                }
                if (detailPhotos.size() > 3) {

                    showFourPicture(detailPhotos, 3, iv_fourpicture4, helper.getLayoutPosition(),item);
                }
            }
        }
        
    }

    /**
     * Loads photo i into the given slot, using the album placeholder while loading and the default
     * image on error, then makes the slot visible. Each call replaces the preview listener with an
     * equivalent one that captures the same photo list and item.
     */
    private void showFourPicture(final ArrayList<String> photos, int i, ImageView img, int position,final RecentPhotoBean item) {
        Uri uri = checkIsEmpty(photos.get(i));
        Glide.with(mContext).load(uri).asBitmap().placeholder(R.drawable.icon_default_album).error(R.drawable.icon_default_recently).into(img);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传值给ShareDetailActivity进行数据绑定
                pubIds.clear();
                schools.clear();

                String school = String.valueOf(item.getSchoolID());
                List<RecentPhotoBean.ReListBean> reList = item.getReList();
                for(int q=0;q<reList.size();q++){
                    String id =String.valueOf(reList.get(q).getID());
                    pubIds.add(id);
                    schools.add(school);
                }

                Intent intent = new Intent(mContext, ShareDetailActivity.class);
                intent.putExtra("positionInList",0);
                intent.putStringArrayListExtra("img_url",photos);
                intent.putStringArrayListExtra("pubIds",pubIds);
                intent.putStringArrayListExtra("schools",schools);

                intent.putExtra("target", "2");
                mContext.startActivity(intent);
            }
        });
        img.setVisibility(View.VISIBLE);



    }
    /**
     * 判断对应位置上的图片是否存在，防止空图显示不出问题
     * @param pic
     * @return Uri uri
     */
    private Uri checkIsEmpty(String pic) {
        // An empty picture string is turned into a fixed non-URL Uri instead of being parsed, so
        // Glide always receives a Uri.
        Uri uri;
        if(!StringUtil.isEmpty(pic)){
            uri = Uri.parse(pic);
        }else{
            uri = Uri.parse("no_url");
        }
        return uri;
    }
    /**
     * Maps a zero-based month index 0 to 11 to the Chinese numerals one to twelve. Any other value
     * returns an empty string.
     */
    private String parseInt2String(int month) {
        String mo = "";
        if (month == 0) {
            mo = "一";
        }
        else if (month == 1) {
            mo = "二";
        }
        else if (month == 2) {
            mo = "三";
        }
        else if (month == 3) {
            mo = "四";
        }
        else if (month == 4) {
            mo = "五";
        }
        else if (month == 5) {
            mo = "六";
        }
        else if (month == 6) {
            mo = "七";
        }
        else if (month == 7) {
            mo = "八";
        }
        else if (month == 8) {
            mo = "九";
        }
        else if (month == 9) {
            mo = "十";
        }
        else if (month == 10) {
            mo = "十一";
        }
        else if (month == 11) {
            mo = "十二";
        }
        return mo;
    }
}
