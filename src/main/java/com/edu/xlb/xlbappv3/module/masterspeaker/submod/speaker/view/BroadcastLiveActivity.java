/*
 * Runs the principal's broadcast screen: a class picker panel that slides open and closed above a
 * speaker fragment, with the chosen classes shown as removable tags. Clicks and presenter
 * callbacks drive it in a loop. Tapping rl_babyselect animates mClassLayout open or closed and
 * asks the presenter for the class list. The presenter answers through showAllClass, addAllClass,
 * notifyAdpt and setDataFrag to fill the grade list and the class fragment, and addClass builds
 * the tags. The isClick and selectAll flags and the shared AnimatorSet carry state between these
 * calls. Press and release events from the speaker arrive in onPrinSpeak and show or hide a
 * recording popup, but only while at least one tag exists.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.PrinBrodGradeAdapter;
import com.edu.xlb.xlbappv3.entity.AllClassBeanSelect;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinSpeakerEvent;
import com.edu.xlb.xlbappv3.frags.PrinBroadPopFragment;
import com.edu.xlb.xlbappv3.module.base.BaseMVPActivity;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.frag.PrinBroadSpeaker;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.presenter.IMasterSpeakerPresenter;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.presenter.MasterSpeakerPresenterImpl;
import com.edu.xlb.xlbappv3.util.DensityUtils;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.T;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class BroadcastLiveActivity extends BaseMVPActivity<IMasterSpeakerPresenter> implements IMasterSpeakerView {
    @InjectView(R.id.back_iv)
    ImageButton backIv;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.rightTv)
    TextView rightTv;
    @InjectView(R.id.tv_mine)
    TextView tvMine;
    @InjectView(R.id.iv_xiala)
    ImageView ivXiala;
    @InjectView(R.id.tv_noselect)
    TextView tvNoSelect;
    @InjectView(R.id.flowLayout_prin_broadca)
    FlowLayout flowLayout;
    @InjectView(R.id.frame_layout)
    FrameLayout mClassLayout;
    @InjectView(R.id.lv_grade)
    ListView listView;
    @InjectView(R.id.title_relayout)
    RelativeLayout titleRelayout;
    @InjectView(R.id.rl_babyselect)
    RelativeLayout rl_babyselect;

    private PopupWindow mPopWindow;
    /**
     * True while the class panel counts as open. rl_babyselect clicks read it to choose between
     * opening and closing, and only openClassLayout sets it to true.
     */
    private boolean isClick;
    private PrinBroadPopFragment mFrag;
    private PrinBrodGradeAdapter classAdapter;
    /**
     * The AnimatorSet of the current open or close animation. A new one replaces it on every toggle.
     */
    private AnimatorSet set;
    /**
     * The argument for the next select-all request. addAllClass sets it to the inverse of the
     * presenter's all-selected state, so the button alternates: when every class is selected, the
     * next press passes false.
     */
    private boolean selectAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.act_masterspeaker;
    }

    @Override
    protected IMasterSpeakerPresenter initPresenter() {


        return new MasterSpeakerPresenterImpl(this);
    }

    /**
     * Sets up the title bar with the clear-classes action and shows the empty-selection hint
     * before any class is picked.
     */
    @Override
    protected void initViews() {
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setTextColor(ContextCompat.getColor(this, R.color.tv_color_only_pm));
        backIv.setImageResource(R.drawable.icon_back_pm);
        rightTv.setText("清除班级");
        titleTv.setText("校长广播");
        tvNoSelect.setVisibility(View.VISIBLE);
        FragmentManager manager = getSupportFragmentManager();
        // The speaker fragment goes into R.id.frameLayout, which is not the class panel
        // (R.id.frame_layout). A screen rebuilt after a rotation keeps the restored one.
        if (manager.findFragmentById(R.id.frameLayout) == null) {
            manager.beginTransaction().add(R.id.frameLayout, new PrinBroadSpeaker()).commit();
        }
    }

    /**
     * One handler for all five bound clicks, which dispatches on the view id.
     */
    @OnClick({R.id.back_iv, R.id.ll_select_all, R.id.rl_babyselect, R.id.prin_broad_grade_space, R.id.rightTv})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_babyselect://展开收起班级
                if (isClick) {
                    closeClassLayout();
                } else {
                    openClassLayout();
                }
                break;
            case R.id.back_iv:
                finish();
                break;

            case R.id.ll_select_all:
                // Sends the current selectAll value. The presenter's reply through addAllClass
                // flips it for the next press.
                mPresenter.selectAllClass(selectAll);
                break;
            case R.id.prin_broad_grade_space://点击空白收起班级
                closeClassLayout();
                break;
            // Shows the hint and empties the tags at once, without waiting for a presenter
            // callback, and tells the presenter to deselect every class.
            case R.id.rightTv://清空班级
                tvNoSelect.setVisibility(View.VISIBLE);
                mPresenter.selectAllClass(false);
                flowLayout.removeAllViews();
                break;
        }
    }


    /**
     * Makes the panel visible before the fade-in starts so the animation can be seen, and marks
     * the panel as open.
     */
    private void openClassLayout() {
        tvMine.setTextColor(getResources().getColor(R.color.tv_color_only_pm));
        ivXiala.setImageResource(R.drawable.xlb_lea_xialacaidaned_pm);
        mClassLayout.setVisibility(View.VISIBLE);
        startOpenClassAnimation();
        mPresenter.showAllClass();

        isClick = true;

    }

    /**
     * Starts the fade-out, and the panel turns GONE only when that animation ends. It then
     * refreshes the class list and asks the presenter for the current picks so the tag row matches
     * the panel. Back presses and taps on the blank area also call it.
     */
    private void closeClassLayout() {
        tvMine.setTextColor(ContextCompat.getColor(this, R.color.title_for_popupw_default));
        ivXiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
        startCloseClassAnimation();
        mPresenter.showAllClass();
        isClick = false;
        mPresenter.findSelectedClasses();
    }

    /**
     * Fades mClassLayout from transparent to opaque over 200 ms, replacing any animation still
     * running.
     */
    private void startOpenClassAnimation() {
        ObjectAnimator close = ObjectAnimator.ofFloat(mClassLayout, "alpha", 0f, 1f);
        Animator translate = ObjectAnimator.ofFloat(mClassLayout, "translationY", 0, 1);
        // Listeners are removed before cancel because cancel also fires onAnimationEnd. Without
        // this, a close still running when the panel is reopened would hide the panel through its
        // end callback.
        if (set != null) {
            set.removeAllListeners();
            set.cancel();
        }
        set = new AnimatorSet().setDuration(200);
        set.playTogether(close, translate);
        set.start();
    }

    /**
     * Fades mClassLayout out over 200 ms and sets it to GONE at the end, so the panel keeps taking
     * touches until the fade finishes.
     */
    private void startCloseClassAnimation() {
        Animator arrowClose = ObjectAnimator.ofFloat(mClassLayout, "alpha", 1f, 0f);
        Animator translate = ObjectAnimator.ofFloat(mClassLayout, "translationY", 1, 0);
        if (set != null) {
            set.removeAllListeners();
            set.cancel();
        }
        set = new AnimatorSet().setDuration(200);
        set.playTogether(arrowClose, translate);
        // A one-element array so the anonymous listener can change it. The flag lets it hide the
        // panel only on its first end.
        final boolean[] Flag = {true};
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (Flag[0]) {
                    mClassLayout.setVisibility(View.GONE);
                    Flag[0] = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Stops any running panel animation before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (set != null) {
            set.cancel();
            set = null;
        }
        super.onDestroy();
    }

    /**
     * Inflates the recording layout into a full-size, focusable popup anchored under the title
     * bar. Each press creates a new popup that replaces mPopWindow.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.prin_brodacast_recoder, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(titleRelayout);
    }

    /**
     * Back first collapses an open class panel, and the screen closes only once the panel is
     * hidden. The panel stays VISIBLE during the 200 ms close fade, so a back press in that time
     * runs closeClassLayout again.
     */
    @Override
    public void onBackPressed() {
        if (mClassLayout.getVisibility() == View.VISIBLE) {
            closeClassLayout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds the tag row from scratch on every call, and an empty list shows the hint instead.
     * Each tag's click passes its index and this same list to deleteClass, so the presenter
     * decides which entry to remove.
     */
    @Override
    public void addClass(final List<AllClassBeanSelect> selectBeans) {
        flowLayout.removeAllViews();
        if (selectBeans.isEmpty()) {
            tvNoSelect.setVisibility(View.VISIBLE);

        } else {
            tvNoSelect.setVisibility(View.GONE);

            for (int i = 0; i < selectBeans.size(); i++) {
                TextView t = new TextView(this);
                // For grade "Grade 1" and class "Class 2", the tag reads "Grade 1 — Class 2".
                t.setText(selectBeans.get(i).getGradeName() + " — " + selectBeans.get(i).getClassListBean().getName());
                t.setTextColor(ContextCompat.getColor(this, R.color.tv_color_only_pm));
                t.setPadding(DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 5),
                        DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 5));
                t.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_pri_brcat_ring));
                // A final copy of the loop index for the listener to capture, so the second tag
                // always passes 1.
                final int positon = i;
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.deleteClass(positon, selectBeans);

                    }
                });
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                        FlowLayout.LayoutParams.WRAP_CONTENT);
                // The 10 dp left and top margins, converted to pixels, space the tags apart as
                // FlowLayout wraps them into rows.
                params.leftMargin = DensityUtils.dp2px(this, 10);
                params.topMargin = DensityUtils.dp2px(this, 10);
                flowLayout.addView(t, params);

            }
        }
    }

    /**
     * Refreshes the list and fragment only after showAllClass has created the fragment and
     * adapter, and earlier calls update selectAll alone. gradePositon must be a valid index into
     * allClassBeen.
     */
    @Override
    public void addAllClass(List<PrinClassBean> allClassBeen, boolean isAllSelect, int gradePositon) {
        selectAll = !isAllSelect;
        if (mFrag != null && classAdapter != null) {
            classAdapter.setAll(allClassBeen);
            classAdapter.notifyDataSetChanged();
            mFrag.setData(allClassBeen.get(gradePositon).getClassList());
        }
    }

    @Override
    public void onPrinSpeak(final PrinSpeakerEvent event) {

            // The tag count serves as the selection check. With no tags, every event just shows a
            // toast.
            if (flowLayout.getChildCount() == 0) {
                T.showShort(this,"暂无选定班级！");
            } else {
                // ACTION_DOWN opens the popup and ACTION_UP closes it. Other actions, such as
                // ACTION_CANCEL, do nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        L.i("print_event", "action_down");//按下开始语音
                        showPopupWindow();
                        break;
                    case MotionEvent.ACTION_UP:
                        L.i("print_event", "action_up");//松开手指
                        mPopWindow.dismiss();
                        break;
                }
            }

    }

    /**
     * Builds the grade list and the class fragment once. The first call with a non-empty list
     * creates them, and later calls or calls with a null or empty list do nothing. The fragment
     * starts with the classes of the grade at gradePositon.
     */
    @Override
    public void showAllClass(List<PrinClassBean> allClassBeen, int gradePositon) {
        if (classAdapter == null && allClassBeen != null && !allClassBeen.isEmpty()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            mFrag = PrinBroadPopFragment.newInstance(allClassBeen.get(gradePositon).getClassList());
            transaction.replace(R.id.pop_content, mFrag);
            transaction.commit();

            classAdapter = new PrinBrodGradeAdapter(this);
            classAdapter.setAll(allClassBeen);
            listView.setAdapter(classAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A grade tap only reports its position to the presenter. The classes shown
                    // change only through later presenter callbacks.
                    mPresenter.setGradePosition(position);
                }
            });
        }
    }

    /**
     * A null list keeps the adapter's current data but still redraws it. showAllClass must have
     * created the adapter first.
     */
    @Override
    public void notifyAdpt(List<PrinClassBean> allClassBeen) {
        if (allClassBeen != null) {
            classAdapter.setAll(allClassBeen);
        }
        classAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the classes shown in the pop fragment, which also needs showAllClass to have run
     * first.
     */
    @Override
    public void setDataFrag(List<PrinClassBean.ClassListBean> classList) {
        mFrag.setData(classList);
    }
}
