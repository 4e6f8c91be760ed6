/*
 * Shows photo albums in a grid-style list, each item with a cover image, name, owning class and
 * picture count. For roles other than 2, position 0 is drawn as a fixed entry tile and the bound
 * item's data is ignored. The entry tile's image depends on the isEx_setUI flag. setNewInfo must
 * be used to load data so the role is stored before rows are rebound.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.AlbumBean;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.util.List;

public class AlbumAtapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {
    
    private static final String TAG="AlbumAtapter";
    //为2时首项显示另一种相册图标
    private int isEx_setUI;

    public int getIsEx_setUI() {
        return isEx_setUI;
    }

    public void setIsEx_setUI(int isEx_setUI) {
        this.isEx_setUI = isEx_setUI;
    }
    /**
     * 角色，不为2时首项显示为入口图标
     */
    private int role;

    public AlbumAtapter() {
        super(R.layout.photo_album);
    }


    /**
     * The role is assigned before setNewData, because setNewData triggers the rebind that reads it
     * in convert.
     */
    public void setNewInfo( List<AlbumBean> albumBeanList,int role) {

        this.role = role;
        setNewData(albumBeanList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {
        ImageView iv_photo = helper.getView(R.id.iv_photo);//相册封面
        TextView tv_album_name = helper.getView(R.id.txt_album_name);//相册名
        TextView tv_num = helper.getView(R.id.aboutus_mobile);//相册数量
        TextView tv_album_class = helper.getView(R.id.album_class_name);//相册所属班级
        // Any role except 2 turns the first row into the entry tile, whatever album sits at that
        // position.
        if (role != 2&&helper.getLayoutPosition()==0) {
            Log.d(TAG, String.valueOf(role));

            tv_num.setVisibility(View.GONE);
            if (this.isEx_setUI == 2) {
                iv_photo.setImageResource(R.drawable.new_album_with_word_pm);
            }else {
                iv_photo.setImageResource(R.drawable.new_album_with_word_pre);
            }
            // Name and class are cleared because recycled views may still hold a previous album's
            // text.
            tv_album_class.setText("");
            tv_album_name.setText("");
        }else {
            tv_num.setVisibility(View.VISIBLE);
            tv_album_name.setText(item.getName());
            int cl = item.getClassID();
            // Class id -1 is labelled in-school and -2 out-of-school; every other id shows the
            // album's class name.
            if (cl == -1) {
                tv_album_class.setText("校内");
            }else if (cl == -2) {
                tv_album_class.setText("校外");
            }else {
                tv_album_class.setText(item.getClassName());
            }
            tv_num.setText("共" + item.getPicCount() + "张");

            if (StringUtil.isEmpty(item.getCoverImg())) {
                iv_photo.setImageResource(R.drawable.pic);
            }
            else {
                // The cover URL is built from the album's school id and cover file name, under a
                // fixed upload path.
                String url = "http://media.campus-app.example:88/upload/Photos/" + item.getSchoolID() + "/" + item.getCoverImg();
                if (!StringUtil.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Glide.with(mContext).load(uri).asBitmap().centerCrop().placeholder(R.drawable.pic).into(iv_photo);

                }
            }
        }

    }
}
