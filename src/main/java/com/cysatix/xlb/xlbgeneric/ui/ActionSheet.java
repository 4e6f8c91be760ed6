/*
 * Builds a bottom-anchored action menu in code as a Fragment added over the Activity's content
 * view. The Builder packs the titles and the touch-outside flag into the arguments Bundle and
 * hands over the listener directly before showing. onCreateView lays out a translucent full-screen
 * backdrop with a panel of buttons at the bottom. Taps come back through onClick, which decides
 * whether a choice was made, and onDestroyView reports the dismissal to the listener. The
 * mDismissed flag keeps show and dismiss from adding or removing the fragment twice.
 */
package com.cysatix.xlb.xlbgeneric.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的操作菜单：若干按钮加一个取消按钮，加在 Activity 的内容区上方
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    /**
     * Other buttons use their array index as view id, so they get 0 to n-1; this id and the
     * backdrop id -2 are what onClick uses to tell cancel and outside taps apart from a chosen
     * item.
     */
    private static final int CANCEL_BUTTON_ID = 100;
    private static final int BG_VIEW_ID = -2;

    private ActionSheetListener mListener;
    /**
     * Starts true so the first show call goes ahead; show and onCreateView set it false, and
     * dismiss sets it back to true.
     */
    private boolean mDismissed = true;
    /**
     * Stays true unless an item button is tapped, so a cancel tap or an outside tap reports a
     * cancellation in onDismiss.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        // A second show on an instance that is already showing is ignored, so the fragment is
        // never added twice.
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        // The sheet is added straight into android.R.id.content, so it overlays the whole Activity
        // layout, and it is committed even after state has been saved.
        manager.beginTransaction().add(android.R.id.content, this, tag).commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        float density = getResources().getDisplayMetrics().density;
        // Set again here because a fragment restored by the FragmentManager gets its view without
        // show being called.
        mDismissed = false;

        FrameLayout root = new FrameLayout(context);
        // A clickable root consumes every touch, so nothing reaches the Activity views underneath
        // while the sheet is up.
        root.setClickable(true);
        View bg = new View(context);
        bg.setId(BG_VIEW_ID);
        bg.setBackgroundColor(Color.parseColor("#80000000"));
        bg.setOnClickListener(this);
        root.addView(bg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (10 * density);
        panel.setPadding(pad, pad, pad, pad);
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                // The index i becomes the button's id, and onClick passes that id to the listener
                // as the chosen item index.
                panel.addView(createButton(context, titles[i], i, Color.parseColor("#007AFF")));
            }
        }
        TextView cancel = createButton(context, args.getString(ARG_CANCEL_TITLE), CANCEL_BUTTON_ID, Color.parseColor("#FF3B30"));
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = pad;
        panel.addView(cancel);
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private TextView createButton(Context context, String title, int id, int color) {
        // Sizes are given in dp and scaled by density: at density 2 the button is 96 px tall with
        // a 2 px top margin that shows as a thin gap between buttons.
        float density = getResources().getDisplayMetrics().density;
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(title);
        button.setTextSize(17);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * density));
        lp.topMargin = (int) density;
        button.setLayoutParams(lp);
        return button;
    }

    @Override
    public void onClick(View v) {
        // An outside tap does nothing unless the builder enabled cancel-on-touch-outside; in that
        // case it falls through and dismisses as a cancel.
        if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
            return;
        }
        // Only item buttons reach the listener, and they mark the dismissal as a choice rather
        // than a cancel before the sheet closes.
        if (v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID) {
            if (mListener != null) {
                mListener.onOtherButtonClick(this, v.getId());
            }
            isCancel = false;
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Dismissal is reported when the view is torn down, so the listener hears about it once
        // the view goes away, whatever closed the sheet.
        super.onDestroyView();
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {

        private final FragmentManager mFragmentManager;
        /**
         * Default cancel title used when setCancelButtonTitle is not called.
         */
        private String mCancelButtonTitle = "取消";
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Titles and flags travel in the arguments Bundle, but the listener is assigned straight
         * onto the new fragment's field. The sheet is always added under the tag "actionSheet".
         */
        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(args);
            actionSheet.mListener = mListener;
            actionSheet.show(mFragmentManager, "actionSheet");
            return actionSheet;
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        /**
         * index is the position of the tapped title in the array given to setOtherButtonTitles.
         */
        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
