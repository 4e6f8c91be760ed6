/*
 * Shows the class-star list, where each row has a student's photo, name, class, score and flower
 * total; when ifNewly is nonzero, the user can pick one row at a time to send flowers from.
 * Selection lives in tag, mapping positions to a chosen flag, and the counts being edited live in
 * countMap. Clicking a row's send-flower button unmarks every other position, marks its own and
 * calls notifyDataSetChanged, so all rows rebind. In the chosen row, add and minus change the
 * count in steps of 5, typed text is normalized and capped by checkMax against maxFlowers, and
 * send passes the position and count field to the OnItemClickLitener.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ClassStarActivity;
import com.edu.xlb.xlbappv3.entity.ClassStarListBean;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ClassStarXListViewAdapter extends DefaultAdapter<ClassStarListBean.ListBean> {
    private ClassStarActivity mClassStarActivity;
    /**
     * Upper bound for the count, 0 until setMaxFlowers is called. Add refuses at exactly this
     * value, and checkMax replaces any larger typed value with it.
     */
    private int maxFlowers;
    /**
     * Maps each position to whether its row is in send mode. A send-flower click sets every true
     * entry to false before marking its own, so at most one true entry remains after it.
     */
    private HashMap<Integer, Boolean> tag = new HashMap<Integer, Boolean>();
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Scratch value shared by the add and minus handlers. Each click rereads the count field
     * before using it.
     */
    private int count;
    /**
     * Maps positions to the count shown in send mode, written by add, minus and checkMax.
     */
    private HashMap<Integer, Integer> countMap = new HashMap<Integer, Integer>();
    /**
     * Default count of 5 shown when countMap is empty.
     */
    private int initcCount = 5;
    /**
     * When this is 0, the flower controls stay hidden and no click handlers are installed.
     */
    private int ifNewly;

    public ClassStarXListViewAdapter(ClassStarActivity classStarActivity, int ifNewly) {
        this.mClassStarActivity = classStarActivity;
        this.ifNewly = ifNewly;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ClassStarListBean.ListBean item = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mClassStarActivity).inflate(R.layout.item_class_star, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = item.getHeadImg();
        // An empty path shows the student drawable. A path containing "http" is loaded as it is,
        // and anything else is treated as a file name in the upload directory, so "a.jpg" becomes
        // the upload URL ending in a.jpg.
        if (!StringUtil.isEmpty(url)) {
            if (url.contains("http")) {
                Glide.with(mClassStarActivity).load(url).asBitmap().centerCrop().error(R.drawable.student)
                        .into(holder.itemClassStarPicIv);
            } else {
                Glide.with(mClassStarActivity).load("http://school.example:88/upload/UserImg/" + url).asBitmap()
                        .centerCrop()
                        .error(R.drawable.student).into(holder.itemClassStarPicIv);
            }
        } else {
            holder.itemClassStarPicIv.setImageResource(R.drawable.student);
        }
        holder.itemClassStarNameTv.setText(item.getStudentName());
        holder.itemClassStarClassTv.setText(item.getClassName());
        // String.valueOf makes sure setText never gets a bare int, which it would read as a string
        // resource id.
        holder.itemClassStarGradeTv.setText(String.valueOf(item.getTotal()));
        holder.itemClassStarFlowerTv.setText(String.valueOf(item.getTotalCount()));
        final ViewHolder finalHolder = holder;
        if (ifNewly == 0) {
            holder.itemClassStarSendFlower.setVisibility(View.GONE);
        } else {
            holder.itemClassStarSendFlower.setVisibility(View.VISIBLE);
            holder.itemClassStarSendFlower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取不到id 就是没评分
                    if (item.getId() == 0) {
                        Toast.makeText(mClassStarActivity, "请先评分", Toast.LENGTH_SHORT).show();
                    } else {
                        //清空除position外的HashMap
                        if (countMap != null && countMap.size() != 0) {
                            // If counts exist, the map is cut down to this position at 5. If it is
                            // empty it stays empty, and the rebind falls back to initcCount, which
                            // is also 5.
                            countMap.clear();
                            countMap.put(position, initcCount);
                        }
                        // Writing new values for keys that already exist does not change the map's
                        // structure, so this loop does not trip the iterator's
                        // concurrent-modification check.
                        for (Map.Entry<Integer, Boolean> entry : tag.entrySet()) {
                            //遍历tag集合 true 变为false
                            if (entry.getValue() == true) {
                                tag.put(entry.getKey(), false);
                            }
                        }
                        tag.put(position, true);
                        finalHolder.itemClassStarSendFlower.setVisibility(View.GONE);
                        finalHolder.itemClassStarSend.setVisibility(View.VISIBLE);
                        finalHolder.itemClassStarFlower.setVisibility(View.VISIBLE);
                        //刷新操作
                        notifyDataSetChanged();
                    }
                }
            });
            // Positions not seen before default to not chosen, so the Boolean comparison below
            // never unboxes null.
            if (tag.get(position) == null) {
                tag.put(position, false);
            }
            if (tag.get(position) == false) {
                holder.itemClassStarSendFlower.setVisibility(View.VISIBLE);
                holder.itemClassStarSend.setVisibility(View.GONE);
                holder.itemClassStarFlower.setVisibility(View.GONE);
            } else {
                // The send listener is attached while binding a row in send mode, and only if one
                // was set before this row was bound.
                if (mOnItemClickLitener != null) {
                    holder.itemClassStarSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(finalHolder.itemClassStarSendFlower, position,
                                    finalHolder.itemClassStarFlowerCount);
                        }
                    });
                }
                // The watcher of the row this view showed before goes first, so the text set
                // below is counted for this row only.
                holder.itemClassStarFlowerCount.removeTextChangedListener(holder.countWatcher);
                //如果map为空，就显示默认的赠送5朵花逻辑
                if (countMap != null && countMap.size() != 0) {
                    holder.itemClassStarFlowerCount.setText(String.valueOf(countMap.get(position)));
                } else {
                    holder.itemClassStarFlowerCount.setText(String.valueOf(initcCount));
                }
                holder.itemClassStarSendFlower.setVisibility(View.GONE);
                holder.itemClassStarSend.setVisibility(View.VISIBLE);
                holder.itemClassStarFlower.setVisibility(View.VISIBLE);
                //给显示数量的EditText添加监听，监听数量输入，
                holder.itemClassStarFlowerCount.addTextChangedListener(holder.countWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        checkMax(s, finalHolder.itemClassStarFlowerCount, position);
                    }
                });
            }


            // Example with maxFlowers 20: 15 steps to 20, and the next click shows the notice.
            // From 16 to 19 the value is not equal to the cap, so it steps to 21–24, and the
            // watcher's checkMax then resets the text to 20.
            holder.itemClassStarFlowerAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = Integer.valueOf(finalHolder.itemClassStarFlowerCount.getText().toString().trim());
                    if (count == maxFlowers) {
                        T.showShort(mClassStarActivity, "今天没有再多的小红花可送了哦");
                    } else {
                        count += 5;
                        countMap.put(position, count);
                        finalHolder.itemClassStarFlowerCount.setText(String.valueOf(count));
                    }
                }
            });
            // Below 5 the count drops to 0 without writing countMap, but the watcher's checkMax
            // records 0. For example, 3 becomes 0 and 12 becomes 7.
            holder.itemClassStarFlowerMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = Integer.valueOf(finalHolder.itemClassStarFlowerCount.getText().toString().trim());
                    //如果当前值小于5 就为0
                    if (count < 5) {
                        count = 0;
                        finalHolder.itemClassStarFlowerCount.setText(String.valueOf(count));
                    } else {
                        count -= 5;
                        countMap.put(position, count);
                        finalHolder.itemClassStarFlowerCount.setText(String.valueOf(count));
                    }

                }
            });

        }


        return convertView;
    }

    /**
     * Normalizes, caps and records the typed count. "null" becomes 5 and empty text becomes 0,
     * each with the cursor after the single digit. Each setText here fires the row's watcher
     * again, so checkMax reruns on the new text.
     */
    private void checkMax(Editable s, EditText t, int position) {
        String str = s.toString().trim();
        // "null" is the text String.valueOf produces for a missing countMap entry.
        if (str.equals("null")) {
            t.setText("5");
            t.setSelection(1);
        } else {
            if (StringUtil.isEmpty(str)) {
                t.setText("0");
                t.setSelection(1);
            } else {
                String patternStr = "^0.*";
                boolean bool = Pattern.matches(patternStr, str);
                if (bool && str.length() >= 2) {//判断首位数字为0且输入的数字大于一位时，去掉首位的0
                    String substring = str.substring(1, str.length());
                    t.setText(substring);
                    t.setSelection(substring.length());
                }

                // For example, with maxFlowers 20, typing 35 replaces the text with 20 and puts
                // the cursor after its two digits.
                if (Integer.parseInt(str) > maxFlowers){
                    t.setText(String.valueOf(maxFlowers));
                    t.setSelection(String.valueOf(maxFlowers).length());
                }
                countMap.put(position, Integer.parseInt(str));
            }

        }
    }


    /**
     * Marks a position as not chosen. Any count kept for it in countMap stays.
     */
    public void setMap(int Ntag) {
        tag.put(Ntag, false);
    }


    /**
     * Sets the cap used by the add button and by checkMax.
     */
    public void setMaxFlowers(int MaxFlowers) {
        maxFlowers = MaxFlowers;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * view is the row's send-flower button, position is the list position, and flowerCouneView is
     * the EditText holding the count to send.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, View flowerCouneView);
    }

    /**
     * ButterKnife.inject fills the annotated fields from item_class_star. The instance is then
     * kept as the row view's tag.
     */
    public class ViewHolder {
        @InjectView(R.id.item_class_star_pic_iv)
        CircleImageView itemClassStarPicIv;
        @InjectView(R.id.item_class_star_name_tv)
        TextView itemClassStarNameTv;
        @InjectView(R.id.item_class_star_class_tv)
        TextView itemClassStarClassTv;
        @InjectView(R.id.item_class_star_grade_tv)
        TextView itemClassStarGradeTv;
        @InjectView(R.id.item_class_star_send_flower)
        TextView itemClassStarSendFlower;
        @InjectView(R.id.item_class_star_flower_tv)
        TextView itemClassStarFlowerTv;
        @InjectView(R.id.item_class_star_flower_add)
        TextView itemClassStarFlowerAdd;
        @InjectView(R.id.item_class_star_flower_count)
        EditText itemClassStarFlowerCount;
        @InjectView(R.id.item_class_star_flower_minus)
        TextView itemClassStarFlowerMinus;
        @InjectView(R.id.item_class_star_flower)
        LinearLayout itemClassStarFlower;
        @InjectView(R.id.item_class_star_send)
        TextView itemClassStarSend;
        /**
         * Not injected. getView keeps the last watcher here so it can be removed when this view is
         * rebound to another position.
         */
        TextWatcher countWatcher;

    }
}
