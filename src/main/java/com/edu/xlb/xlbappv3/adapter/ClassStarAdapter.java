/*
 * Shows one row per student with name, class, score, flower total and avatar, and lets the user
 * pick a number of flowers for one student at a time. When ifNewly is non-zero, tapping a row's
 * send-flower button opens that row and closes every other one: tag records which position is open
 * and countMap holds the chosen count per position. Plus and minus buttons change the count in
 * steps of 5, and typed text is checked against maxFlowers by checkMax through a TextWatcher. The
 * send button passes the count field to the registered OnItemClickLitener. setNewInfo must be
 * called with the list so the mode flags are set before rows are bound.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassStarListBean;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ClassStarAdapter extends BaseQuickAdapter<ClassStarListBean.ListBean, BaseViewHolder> {

    /**
     * Scratch value shared by every row's plus and minus handlers; it holds the count parsed by
     * the most recent tap.
     */
    private int count;
    /**
     * When 0, rows show no send-flower button and no flower controls get listeners.
     */
    private int ifNewly;
    private int maxFlowers;
    /**
     * 2 selects the pm button background and text color; any other value selects the pre style.
     */
    private int ex_setUI;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Position to open-state map. After a send-flower tap, only the tapped position is true.
     */
    private HashMap<Integer, Boolean> tag = new HashMap<>();
    /**
     * Position to chosen flower count. It is emptied whenever a different row is opened.
     */
    private HashMap<Integer, Integer> countMap = new HashMap<>();
    /**
     * Count shown in an open row while countMap is empty.
     */
    private int initcCount = 5;

    public ClassStarAdapter() {
        super(R.layout.item_class_star);
    }

    /**
     * Stores the flags before handing over the list, so rows bound from the new data read the new
     * values.
     */
    public void setNewInfo(List<ClassStarListBean.ListBean> mClassStarList, int ifNewly, int MaxFlowers, int ex_setUI) {
        this.ifNewly = ifNewly;
        this.ex_setUI = ex_setUI;
        this.maxFlowers = MaxFlowers;
        setNewData(mClassStarList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassStarListBean.ListBean item) {
        helper.setText(R.id.item_class_star_name_tv, item.getStudentName())
              .setText(R.id.item_class_star_class_tv, item.getClassName())
              .setText(R.id.item_class_star_grade_tv, String.valueOf(item.getTotal()))
              .setText(R.id.item_class_star_flower_tv, String.valueOf(item.getTotalCount()));

        final CircleImageView itemClassStarPicIv = helper.getView(R.id.item_class_star_pic_iv);

        final TextView itemClassStarFlowerAdd = helper.getView(R.id.item_class_star_flower_add);
        final TextView itemClassStarFlowerMinus = helper.getView(R.id.item_class_star_flower_minus);

        final EditText itemClassStarFlowerCount = helper.getView(R.id.item_class_star_flower_count);

        final TextView itemClassStarSendFlower = helper.getView(R.id.item_class_star_send_flower);
        final LinearLayout itemClassStarFlower = helper.getView(R.id.item_class_star_flower);
        final TextView itemClassStarSend = helper.getView(R.id.item_class_star_send);

        helper.setNestView(R.id.last);

        String headImg = item.getHeadImg();
        if (!StringUtil.isEmpty(headImg)) {
            // A value containing "http" is loaded as given; any other value is treated as a file
            // name under the fixed upload path.
            if (headImg.contains("http")) {
                Glide.with(mContext).load(headImg).asBitmap().centerCrop().error(R.drawable.student).into(itemClassStarPicIv);
            } else {
                Glide.with(mContext)
                        .load("http://img.example:88/upload/UserImg/" + headImg)
                        .asBitmap()
                        .centerCrop()
                        .error(R.drawable.student)
                        .into(itemClassStarPicIv);
            }

        } else {
            // Cancels any pending Glide load on this recycled view, so an earlier row's image
            // cannot replace the default avatar.
            Glide.clear(itemClassStarPicIv);
            itemClassStarPicIv.setImageResource(R.drawable.student);
        }

        if (ex_setUI == 2) {
            itemClassStarSendFlower.setBackgroundResource(R.drawable.class_star_flower_bg_pm);
            itemClassStarFlowerCount.setTextColor(mContext.getResources().getColor(R.color.tv_color_only_pm));
        } else {
            itemClassStarSendFlower.setBackgroundResource(R.drawable.class_star_flower_bg_pre);
            itemClassStarFlowerCount.setTextColor(mContext.getResources().getColor(R.color.tv_color_only_pre));
        }

        if (ifNewly == 0) {
            itemClassStarSendFlower.setVisibility(View.GONE);
        } else {
            itemClassStarSendFlower.setVisibility(View.VISIBLE);

            //获取点击事件
            itemClassStarSendFlower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An id of 0 blocks sending and only shows a prompt.
                    if (item.getId() == 0) {
                        Toast.makeText(mContext, "请先评分", Toast.LENGTH_SHORT).show();
                    } else {
                        // Drops counts chosen in other rows and starts this row at 5.
                        if (countMap != null && countMap.size() != 0) {
                            countMap.clear();
                            int count = 5;

                            countMap.put(helper.getLayoutPosition(), count);
                        }

                        // Closes every open row. Putting a key that already exists changes no
                        // structure, so this is allowed while iterating.
                        for (Map.Entry<Integer, Boolean> entry : tag.entrySet()) {
                            //判断当前值是否为true
                            if (entry.getValue())
                                //将值置为false，判断下一个值
                                tag.put(entry.getKey(), false);
                        }

                        tag.put(helper.getLayoutPosition(), true);
                        itemClassStarSendFlower.setVisibility(View.GONE);
                        itemClassStarSend.setVisibility(View.VISIBLE);
                        itemClassStarFlower.setVisibility(View.VISIBLE);
                        // Rebinds all rows, so a row opened earlier is drawn closed.
                        notifyDataSetChanged();
                    }
                }
            });

            // Gives unseen positions a closed entry, so the unboxing below never meets null.
            if (tag.get(helper.getLayoutPosition()) == null) {
                tag.put(helper.getLayoutPosition(), false);
            }

            if (!tag.get(helper.getLayoutPosition())) {
                itemClassStarSendFlower.setVisibility(View.VISIBLE);
                itemClassStarSend.setVisibility(View.GONE);
                itemClassStarFlower.setVisibility(View.GONE);
            } else {
                // The send listener is attached while binding an open row, and only if a listener
                // is already registered.
                if (mOnItemClickLitener != null) {
                    itemClassStarSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the count field as the third argument, so the listener can
                            // read the chosen number.
                            mOnItemClickLitener.onItemClick(itemClassStarSendFlower, helper.getLayoutPosition(), itemClassStarFlowerCount);
                        }
                    });
                }
                // A recycled EditText may still carry the watcher from an earlier bind, tied to an
                // old position. It is removed before setText, so filling in the text below does
                // not run checkMax.
                Object oldWatcher = itemClassStarFlowerCount.getTag(R.id.item_class_star_flower_count);
                if (oldWatcher instanceof TextWatcher) {
                    itemClassStarFlowerCount.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // Uses this position's stored count if any count is stored; otherwise uses
                // initcCount.
                if (countMap != null && countMap.size() != 0) {
                    itemClassStarFlowerCount.setText(String.valueOf(countMap.get(helper.getLayoutPosition())));
                } else {
                    itemClassStarFlowerCount.setText(String.valueOf(initcCount));
                }
                itemClassStarSendFlower.setVisibility(View.GONE);
                itemClassStarSend.setVisibility(View.VISIBLE);
                itemClassStarFlower.setVisibility(View.VISIBLE);

                // Added only after the text is set, so only later edits reach checkMax. Its
                // reference is kept in the view tag so the next bind can remove it.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        checkMax(s, itemClassStarFlowerCount, helper.getLayoutPosition());
                    }
                };
                itemClassStarFlowerCount.setTag(R.id.item_class_star_flower_count, watcher);
                itemClassStarFlowerCount.addTextChangedListener(watcher);
            }

            itemClassStarFlowerAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = Integer.valueOf(itemClassStarFlowerCount.getText().toString().trim());

                    // The cap is tested for equality only. For example, with maxFlowers 20, text
                    // "15" becomes 20 and is stored; the next tap shows the limit message.
                    if (count == maxFlowers) {
                        T.showShort(mContext, "今天没有再多的小红花可送了哦");
                    } else {
                        count += 5;
                        countMap.put(helper.getLayoutPosition(), count);
                        itemClassStarFlowerCount.setText(String.valueOf(count));
                    }
                }
            });

            itemClassStarFlowerMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = Integer.valueOf(itemClassStarFlowerCount.getText().toString().trim());
                    // Values under 5 drop to 0. Example: 3 becomes 0 and 10 becomes 5. The 0 is
                    // written only to the field; in an open row the watcher's checkMax then stores
                    // it.
                    if (count < 5) {
                        count = 0;
                        itemClassStarFlowerCount.setText(String.valueOf(count));
                    } else {
                        count -= 5;
                        countMap.put(helper.getLayoutPosition(), count);
                        itemClassStarFlowerCount.setText(String.valueOf(count));
                    }
                }
            });
        }
    }

    /**
     * 判断该数字是否超过最大值
     */
    private void checkMax(Editable s, EditText t, int position) {

        // Each setText below fires afterTextChanged again, so checkMax runs once more on the
        // corrected text before this call continues with the original str.
        String str = s.toString().trim();
        // "null" is the text String.valueOf gives for a missing Integer. It is reset to 5, with
        // the cursor after its single digit.
        if (str.equals("null")) {
            t.setText("5");
            t.setSelection(1);
        } else if (StringUtil.isEmpty(str)) {
            t.setText("0");
            t.setSelection(1);
        } else {
            //判断第一位是否为0
            String patternStr = "^0.*";
            boolean bool;
            bool = Pattern.matches(patternStr, str);
            String substring;
            // Strips one leading zero, so "05" becomes "5". A lone "0" is kept.
            if (bool && str.length() >= 2) {
                substring = str.substring(1, str.length());
                t.setText(substring);
                t.setSelection(substring.length());
            }

            int value;
            try {
                value = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                t.setText(String.valueOf(maxFlowers));
                t.setSelection(String.valueOf(maxFlowers).length());
                return;
            }
            // Example: with maxFlowers 20, typing "25" resets the field to "20" with the cursor at
            // the end.
            if (value > maxFlowers) {
                t.setText(String.valueOf(maxFlowers));
                t.setSelection(String.valueOf(maxFlowers).length());
            }

            // Stores the text as typed. Text that does not parse as an int is replaced by maxFlowers.
            countMap.put(position, value);

        }

    }

    /**
     * Closes the row at position without rebinding; the caller must refresh the list for the
     * change to show.
     */
    public void setMap(int position) {
        tag.put(position, false);
    }

    /**
     * Returns the adapter's own map, so changes made by callers affect the next bind.
     */
    public HashMap<Integer, Boolean> getTag() {
        return tag;
    }

    /**
     * Changes the cap without rebinding; later add taps and checkMax calls read the new value.
     */
    public void setMaxFlowers(int MaxFlowers) {
        this.maxFlowers = MaxFlowers;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, View countView);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }
}
