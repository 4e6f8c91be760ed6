/*
 * Inflates rows for XlbDenamicList items using the xlb_denamic_prin_item layout. It keeps the
 * name, content, time, title-image and like-image views in a DenamicHolder stored as the row tag.
 * When a row is first inflated, an ArcTongJi view is built with the value 70 and added to the
 * row's arc container. Recycled rows are returned from their tag without being changed.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.XlbDenamicList;
import com.edu.xlb.xlbappv3.util.ArcTongJi;

public class XlbDenamicPrinAdapter extends DefaultAdapter<XlbDenamicList> {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private String url = "http://xlb.example:88/school_article.html?id=";


    public XlbDenamicPrinAdapter(Context context) {
        this.mContext = context;
        layoutInflater = layoutInflater.from(mContext);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The item is read on every call, but only the branch for a newly inflated row reads its
        // target value.
        XlbDenamicList getDataList = getItem(position);


        DenamicHolder denamicHolder = null;
        if (convertView == null) {
            denamicHolder = new DenamicHolder();
            convertView = layoutInflater.inflate(R.layout.xlb_denamic_prin_item, null);
            denamicHolder.tv_dName = (TextView) convertView.findViewById(R.id.tv_dName);
            denamicHolder.iv_titlePic = (ImageView) convertView.findViewById(R.id.iv_titlePic);
            denamicHolder.tv_dContent = (TextView) convertView.findViewById(R.id.tv_dContent);
            denamicHolder.arc = (LinearLayout) convertView.findViewById(R.id.arc);
            denamicHolder.tv_dTime = (TextView) convertView.findViewById(R.id.tv_dTime);
            denamicHolder.iv_dianzan = (ImageView) convertView.findViewById(R.id.iv_dianzan);
            // This is added only when the row is first inflated, so each row's arc container holds
            // exactly one ArcTongJi however many times the row is reused.
            ArcTongJi arc = new ArcTongJi(mContext, 70);
            denamicHolder.arc.addView(arc);

            if (getDataList.getTarget() == 1) {
            }
            if (getDataList.getTarget() == 2) {
            }
            if (getDataList.getTarget() == 3) {
            }
            if (getDataList.getTarget() == 4) {
            }

            // Storing the holder as the tag lets the else branch get the cached views back without
            // calling findViewById again.
            convertView.setTag(denamicHolder);
        } else {
            denamicHolder = (DenamicHolder) convertView.getTag();
        }


        return convertView;
    }

    public final class DenamicHolder {

        public LinearLayout arc;

        public TextView tv_dName, tv_dContent, tv_dTime;
        public ImageView iv_dianzan, iv_titlePic;


    }


}
