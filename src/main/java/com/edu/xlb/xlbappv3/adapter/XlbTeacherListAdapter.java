/*
 * Binds teacher entries into rows through BaseQuickAdapter, which calls convert for each bind with
 * a recycled holder. Each row shows the teacher's name, the class and subject names joined with
 * spaces, a head image and a dial icon. The image comes from a local drawable, a full URL or a
 * file name under a fixed upload path, depending on the stored value.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.XlbTeacherListEntity;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.util.StringUtil;

public class XlbTeacherListAdapter extends BaseQuickAdapter<XlbTeacherListEntity,BaseViewHolder> {

    public XlbTeacherListAdapter() {
        super(R.layout.xlb_teacher_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final XlbTeacherListEntity item) {
        helper.setText(R.id.tv_teacher_name,item.getTeaInfo().getName());
        TextView tv_subject = helper.getView(R.id.pop_subject);
        TextView tv_teacher_class =  helper.getView(R.id.tv_teacher_class);
        RecImaView iv_teacherPic = helper.getView(R.id.iv_teacherPic);
        ImageView mTeacherInfoItemIv = helper.getView(R.id.teacherinfo_item_tel);
        // ACTION_DIAL only opens the dialer with the teacher's mobile filled in, so no call
        // permission is requested here.
        mTeacherInfoItemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("tel:"
                        + item
                        .getTeaInfo()
                        .getMobile());
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                mContext.startActivity(it);
            }
        });
        String classname = "";
        String subname = "";
        // One class gives its name alone. Several give each name followed by a space, so "A","B"
        // becomes "A B " with a trailing space. A null or empty list leaves "".
        if(item.getClsList() != null && item.getClsList().size() > 0){
            for(int i=0;i<item.getClsList().size();i++){
                if(item.getClsList().size() == 1){
                    classname = item.getClsList().get(i).getName();
                }else{
                    classname = classname + item.getClsList().get(i).getName()+" ";
                }
            }
        }

        // Subject names are joined by the same rule, using getDic_value1 of each entry.
        if(item.getSubList() != null && item.getSubList().size() > 0){
            for(int i=0;i<item.getSubList().size();i++){
                if(item.getSubList().size() == 1){
                    subname = item.getSubList().get(i).getDic_value1();
                }else{
                    subname = subname + item.getSubList().get(i).getDic_value1()+" ";
                }
            }
        }

        // An empty URL shows the default teacher drawable. A value containing "http" is loaded as
        // is. Any other value is taken as a file name and appended to the fixed upload path. In
        // both loaded cases Glide shows the same drawable while loading and on error.
        if (StringUtil.isEmpty(item.getTeaInfo().getHeadImgUrl())){
            iv_teacherPic.setImageResource(R.drawable.teacher);
        }else if (item.getTeaInfo().getHeadImgUrl().contains("http")){
            Glide.with(mContext).load(item.getTeaInfo().getHeadImgUrl()).asBitmap().centerCrop().placeholder(R.drawable.teacher).error(R.drawable.teacher).into(iv_teacherPic);

        }else {
            String url = "http://school.example:88/upload/UserImg/"+item.getTeaInfo().getHeadImgUrl();
            Glide.with(mContext).load(url).asBitmap().centerCrop().placeholder(R.drawable.teacher).error(R.drawable.teacher).into(iv_teacherPic);

        }
        
        tv_subject.setText(subname);
        tv_teacher_class.setText(classname);
    }
}
