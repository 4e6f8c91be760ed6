/*
 * Shows a student's five class-star item scores and, when editing is allowed, lets the user change
 * each between 0 and 20 and save them with their total. onCreate reads the student record and
 * round details from the launching intent, then initData chooses either the read-only layout from
 * genearch or the editable one with minus/add buttons and number fields. Every edit to a field
 * goes through checkMax, which clamps the text, and then sum, which reparses all five fields into
 * the shared total shown in the grade label. Save copies the five strings into fields and sends
 * them through HttpApi with request code 10106. onSuccess then broadcasts an action and closes the
 * screen when the server answers with code 1.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassStarListBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import java.util.regex.Pattern;

/**
 * Implementing StringCallback.Callback lets the HTTP layer hand results back here, tagged with the
 * request code given to the StringCallback.
 */
public class ClassStarGradeActivity extends BaseActivity implements StringCallback.Callback {

    @InjectView(R.id.class_star_back)
    ImageButton classStarBack;
    @InjectView(R.id.class_star_title)
    TextView classStarTitle;
    @InjectView(R.id.activity_class_star_grade_phase)
    TextView activityClassStarGradePhase;
    @InjectView(R.id.activity_class_star_grade_pic_iv)
    CircleImageView activityClassStarGradePicIv;
    @InjectView(R.id.activity_class_star_grade_name_tv)
    TextView activityClassStarGradeNameTv;
    @InjectView(R.id.activity_class_star_grade_class_tv)
    TextView activityClassStarGradeClassTv;
    @InjectView(R.id.activity_class_star_grade_grade_tv)
    TextView activityClassStarGradeGradeTv;
    @InjectView(R.id.activity_class_star_grade_frist_minus)
    TextView activityClassStarGradeFristMinus;
    @InjectView(R.id.activity_class_star_grade_frist_count)
    EditText activityClassStarGradeFristCount;
    @InjectView(R.id.activity_class_star_grade_frist_add)
    TextView activityClassStarGradeFristAdd;
    @InjectView(R.id.activity_class_star_grade_second_minus)
    TextView activityClassStarGradeSecondMinus;
    @InjectView(R.id.activity_class_star_grade_second_count)
    EditText activityClassStarGradeSecondCount;
    @InjectView(R.id.activity_class_star_grade_second_add)
    TextView activityClassStarGradeSecondAdd;
    @InjectView(R.id.activity_class_star_grade_third_minus)
    TextView activityClassStarGradeThirdMinus;
    @InjectView(R.id.activity_class_star_grade_third_count)
    EditText activityClassStarGradeThirdCount;
    @InjectView(R.id.activity_class_star_grade_third_add)
    TextView activityClassStarGradeThirdAdd;
    @InjectView(R.id.activity_class_star_grade_fourth_minus)
    TextView activityClassStarGradeFourthMinus;
    @InjectView(R.id.activity_class_star_grade_fourth_count)
    EditText activityClassStarGradeFourthCount;
    @InjectView(R.id.activity_class_star_grade_fourth_add)
    TextView activityClassStarGradeFourthAdd;
    @InjectView(R.id.activity_class_star_grade_fifth_minus)
    TextView activityClassStarGradeFifthMinus;
    @InjectView(R.id.activity_class_star_grade_fifth_count)
    EditText activityClassStarGradeFifthCount;
    @InjectView(R.id.activity_class_star_grade_fifth_add)
    TextView activityClassStarGradeFifthAdd;
    @InjectView(R.id.activity_class_star_grade_save)
    Button activityClassStarGradeSave;
    @InjectView(R.id.frist_tv)
    TextView fristTv;
    @InjectView(R.id.frist)
    LinearLayout frist;
    @InjectView(R.id.second_tv)
    TextView secondTv;
    @InjectView(R.id.second)
    LinearLayout second;
    @InjectView(R.id.third_tv)
    TextView thirdTv;
    @InjectView(R.id.third)
    LinearLayout third;
    @InjectView(R.id.fourth_tv)
    TextView fourthTv;
    @InjectView(R.id.fourth)
    LinearLayout fourth;
    @InjectView(R.id.fifth_tv)
    TextView fifthTv;
    @InjectView(R.id.fifth)
    LinearLayout fifth;



    /**
     * Student record passed in the intent under "classstar". When it is null, initData populates
     * nothing beyond the title and phase and adds no watchers.
     */
    private ClassStarListBean.ListBean classstar;
    /**
     * Shared running total: sum writes it on every edit, and the save click writes it again right
     * before sending.
     */
    private int total;
    private int userType;
    private int schoolId;
    private int studentId;
    private int classId;
    private String studentName;
    private String title;
    private String pid;
    /**
     * Starts as the "id" extra, but initData replaces it with the record's id whenever classstar
     * is present. A value of 0 selects the default scores.
     */
    private int id;
    /**
     * When this is 0 the screen is always read-only, whatever the user's role.
     */
    private int ifNewly;
    private String imgUrl;
    /**
     * These five strings hold exactly what was in the count fields at the save click, and are
     * passed unchanged to the save request.
     */
    private String item1;
    private String item2;
    private String item3;
    private String item4;
    private String item5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_star_grade);
        // Must come after setContentView, because the binder looks the views up in the layout that
        // call inflates.
        ButterKnife.inject(this);
        Bundle extras = getIntent().getExtras();
        // If the caller supplied no "classstar" extra this is null, and initData skips everything
        // that depends on it.
        classstar = extras.getParcelable("classstar");
        title = extras.getString("title");
        pid = extras.getString("pid");
        id = extras.getInt("id");
        ifNewly = extras.getInt("ifNewly");
        // initData is called only after every extra has been read, because it branches on ifNewly
        // and on the id.
        initData();
    }

    private void initData() {
        classStarTitle.setText("班级之星评分");
        activityClassStarGradePhase.setText(title);
        // Reads the stored role with -1 as the default. Only a role of 2 reaches the read-only
        // branch when ifNewly is nonzero, so an unset role ends up in the editable layout.
        userType = PreferenceUtils.getPrefInt(this, "ROLE", -1);
        if (classstar != null) {
            schoolId = classstar.getSchoolId();
            classId = classstar.getClassId();
            studentId = classstar.getStudentId();
            studentName = classstar.getStudentName();
            // Overwrites the id taken from the extras, so the id check below and the save request
            // both use the record's own id.
            id = classstar.getId();

            // Read-only in two cases: ifNewly is 0, or ifNewly is nonzero and the role is 2. Every
            // other case gets the editable rows and the save button.
            if (ifNewly == 0) {
                genearch();
            } else {
                if (userType == 2) {
                    genearch();
                } else {
                    // Editable layout: the minus/count/add rows are shown and the read-only score
                    // texts are hidden, the reverse of what genearch does.
                    frist.setVisibility(View.VISIBLE);
                    second.setVisibility(View.VISIBLE);
                    third.setVisibility(View.VISIBLE);
                    fourth.setVisibility(View.VISIBLE);
                    fifth.setVisibility(View.VISIBLE);
                    fristTv.setVisibility(View.GONE);
                    secondTv.setVisibility(View.GONE);
                    thirdTv.setVisibility(View.GONE);
                    fourthTv.setVisibility(View.GONE);
                    fifthTv.setVisibility(View.GONE);
                    // An id of 0 means there are no stored scores yet, so the label starts at 100,
                    // which matches the five defaults of 20 set below (5 × 20).
                    if (id == 0) {
                        activityClassStarGradeGradeTv.setText(String.valueOf(100));
                    }
                    else {
                        activityClassStarGradeGradeTv.setText(String.valueOf( classstar.getTotal()));
                    }
                    if (id == 0) {
                        activityClassStarGradeFristCount.setText(String.valueOf(20));
                        // Places the cursor after the two characters of "20" in the first field.
                        activityClassStarGradeFristCount.setSelection(2);
                        activityClassStarGradeSecondCount.setText(String.valueOf(20));
                        activityClassStarGradeThirdCount.setText(String.valueOf(20));
                        activityClassStarGradeFourthCount.setText(String.valueOf(20));
                        activityClassStarGradeFifthCount.setText(String.valueOf(20));
                    } else {
                        activityClassStarGradeFristCount.setText(String.valueOf(classstar.getItem1()));
                        // Places the cursor at the end of the saved first score; for a stored 15
                        // that is position 2.
                        activityClassStarGradeFristCount.setSelection(String.valueOf(classstar.getItem1()).length());
                        activityClassStarGradeSecondCount.setText(String.valueOf(classstar.getItem2()));
                        activityClassStarGradeThirdCount.setText(String.valueOf(classstar.getItem3()));
                        activityClassStarGradeFourthCount.setText(String.valueOf(classstar.getItem4()));
                        activityClassStarGradeFifthCount.setText(String.valueOf(classstar.getItem5()));
                    }
                   // The save button is made visible only in this editable branch; genearch hides
                   // it.
                   activityClassStarGradeSave.setVisibility(View.VISIBLE);
                }
            }
            String headImg = classstar.getHeadImg();
            if (!StringUtil.isEmpty(headImg)) {
                // Any head image string containing "http" is used as a full address. Anything else
                // is treated as a file name and appended to the upload folder path.
                if (headImg.contains("http")) {
                    imgUrl = headImg;
                } else {
                    imgUrl = "http://img.server.example:88/upload/UserImg/" + headImg;
                }
                // Glide loads the portrait as a center-cropped bitmap and falls back to the
                // student drawable if loading fails.
                Glide.with(this).load(imgUrl).asBitmap().centerCrop().error(R.drawable.student).into(activityClassStarGradePicIv);
            } else {
                activityClassStarGradePicIv.setImageResource(R.drawable.student);
            }
            activityClassStarGradeNameTv.setText(studentName);
            activityClassStarGradeClassTv.setText(classstar.getClassName());
            // The watchers are attached only after the fields have their initial text, so filling
            // them above does not run checkMax or sum. After that, every change to a field
            // recomputes the total and refreshes the grade label.
            activityClassStarGradeFristCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // checkMax may call setText on this same field, which re-enters this watcher
                    // with the corrected text. Typing "25" gives a nested pass that sees "20", and
                    // then this outer pass sums using "20" as well.
                    checkMax(s,activityClassStarGradeFristCount);
                    sum();
                    activityClassStarGradeGradeTv.setText(String.valueOf(total));
                }
            });
            activityClassStarGradeSecondCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Same clamp-sum-show sequence as the first field. Because sum reads all five
                    // fields, changing any one of them refreshes the whole total.
                    checkMax(s,activityClassStarGradeSecondCount);
                    sum();
                    activityClassStarGradeGradeTv.setText(String.valueOf(total));
                }
            });
            activityClassStarGradeThirdCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    checkMax(s,activityClassStarGradeThirdCount);
                    sum();
                    activityClassStarGradeGradeTv.setText(String.valueOf(total));
                }
            });
            activityClassStarGradeFourthCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    checkMax(s,activityClassStarGradeFourthCount);
                    sum();
                    activityClassStarGradeGradeTv.setText(String.valueOf(total));
                }
            });
            activityClassStarGradeFifthCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Fifth field watcher, identical in effect. All five write the same total
                    // field and the same grade label.
                    checkMax(s,activityClassStarGradeFifthCount);
                    sum();
                    activityClassStarGradeGradeTv.setText(String.valueOf(total));
                }
            });

        }
    }

    /**
     * Read-only view: hides the editable rows, shows the five stored item scores as plain text and
     * hides save, so no request can be sent from this layout.
     */
    private void genearch() {
        frist.setVisibility(View.GONE);
        second.setVisibility(View.GONE);
        third.setVisibility(View.GONE);
        fourth.setVisibility(View.GONE);
        fifth.setVisibility(View.GONE);
        fristTv.setVisibility(View.VISIBLE);
        secondTv.setVisibility(View.VISIBLE);
        thirdTv.setVisibility(View.VISIBLE);
        fourthTv.setVisibility(View.VISIBLE);
        fifthTv.setVisibility(View.VISIBLE);
        fristTv.setText(String.valueOf(classstar.getItem1()));
        secondTv.setText(String.valueOf(classstar.getItem2()));
        thirdTv.setText(String.valueOf(classstar.getItem3()));
        fourthTv.setText(String.valueOf(classstar.getItem4()));
        fifthTv.setText(String.valueOf(classstar.getItem5()));
        // The total comes from the stored record here and is not recomputed from the items.
        activityClassStarGradeGradeTv.setText(String.valueOf(classstar.getTotal()));
        activityClassStarGradeSave.setVisibility(View.GONE);
    }

    /**
     * Parses all five fields, so each must hold digits when it runs. checkMax turns an empty field
     * into "0" before sum is reached. Example: 20, 18, 20, 15, 20 gives a total of 93.
     */
    private int sum() {
        String item1 = activityClassStarGradeFristCount.getText().toString().trim();
        String item2 = activityClassStarGradeSecondCount.getText().toString().trim();
        String item3 = activityClassStarGradeThirdCount.getText().toString().trim();
        String item4 = activityClassStarGradeFourthCount.getText().toString().trim();
        String item5 = activityClassStarGradeFifthCount.getText().toString().trim();
        total = Integer.parseInt(item1) + Integer.parseInt(item2) + Integer.parseInt(item3) + Integer.parseInt(item4) + Integer.parseInt(item5);
        return total;
    }

    /**
     * A single handler for back, the ten minus/add buttons and save, dispatched on the view id.
     */
    @OnClick({R.id.class_star_back, R.id.activity_class_star_grade_frist_minus, R.id.activity_class_star_grade_frist_add, R.id.activity_class_star_grade_second_minus, R.id.activity_class_star_grade_second_add, R.id.activity_class_star_grade_third_minus, R.id.activity_class_star_grade_third_add, R.id.activity_class_star_grade_fourth_minus, R.id.activity_class_star_grade_fourth_add, R.id.activity_class_star_grade_fifth_minus, R.id.activity_class_star_grade_fifth_add, R.id.activity_class_star_grade_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_star_back:
                finish();
                break;
            case R.id.activity_class_star_grade_frist_minus:
                String minusitem1 = activityClassStarGradeFristCount.getText().toString().trim();
                // Reads the current field text. Any change made with setText below fires that
                // field's watcher, which updates the total label.
                int minusfrist1 = Integer.parseInt(minusitem1);
                // Minus stops at 0, so repeated taps on a field showing 0 change nothing.
                if (minusfrist1 != 0) {
                    minusfrist1--;
                    activityClassStarGradeFristCount.setText(String.valueOf(minusfrist1));
                }
                break;
            case R.id.activity_class_star_grade_frist_add:
                String additem1 = activityClassStarGradeFristCount.getText().toString().trim();
                int addfrist1 = Integer.parseInt(additem1);
                // Add stops exactly at 20, the same upper bound checkMax enforces on typed input.
                // For example, 19 becomes 20, and a further tap leaves it at 20.
                if (addfrist1 != 20) {
                    addfrist1 += 1;
                    activityClassStarGradeFristCount.setText(String.valueOf(addfrist1));
                }
                break;
            case R.id.activity_class_star_grade_second_minus:
                String minusitem2 = activityClassStarGradeSecondCount.getText().toString().trim();
                int minussecond2 = Integer.parseInt(minusitem2);
                if (minussecond2 != 0) {
                    minussecond2--;
                    activityClassStarGradeSecondCount.setText(String.valueOf(minussecond2));
                }
                break;
            case R.id.activity_class_star_grade_second_add:
                String additem2 = activityClassStarGradeSecondCount.getText().toString().trim();
                int addsecond2 = Integer.parseInt(additem2);
                if (addsecond2 != 20) {
                    addsecond2 += 1;
                    activityClassStarGradeSecondCount.setText(String.valueOf(addsecond2));
                }
                break;
            case R.id.activity_class_star_grade_third_minus:
                String minusitem3 = activityClassStarGradeThirdCount.getText().toString().trim();
                int minusthird3 = Integer.parseInt(minusitem3);
                if (minusthird3 != 0) {
                    minusthird3--;
                    activityClassStarGradeThirdCount.setText(String.valueOf(minusthird3));
                }
                break;
            case R.id.activity_class_star_grade_third_add:
                String additem3 = activityClassStarGradeThirdCount.getText().toString().trim();
                int addthird3 = Integer.parseInt(additem3);
                if (addthird3 != 20) {
                    addthird3 += 1;
                    activityClassStarGradeThirdCount.setText(String.valueOf(addthird3));
                }
                break;
            case R.id.activity_class_star_grade_fourth_minus:
                String minusitem4 = activityClassStarGradeFourthCount.getText().toString().trim();
                int minusfourth4 = Integer.parseInt(minusitem4);
                if (minusfourth4 != 0) {
                    minusfourth4--;
                    activityClassStarGradeFourthCount.setText(String.valueOf(minusfourth4));
                }
                break;
            case R.id.activity_class_star_grade_fourth_add:
                String additem4 = activityClassStarGradeFourthCount.getText().toString().trim();
                int addfourth4 = Integer.parseInt(additem4);
                if (addfourth4 != 20) {
                    addfourth4 += 1;
                    activityClassStarGradeFourthCount.setText(String.valueOf(addfourth4));
                }
                break;
            case R.id.activity_class_star_grade_fifth_minus:
                String minusitem5 = activityClassStarGradeFifthCount.getText().toString().trim();
                int minusfifth5 = Integer.parseInt(minusitem5);
                if (minusfifth5 != 0) {
                    minusfifth5--;
                    activityClassStarGradeFifthCount.setText(String.valueOf(minusfifth5));
                }
                break;
            case R.id.activity_class_star_grade_fifth_add:
                String additem5 = activityClassStarGradeFifthCount.getText().toString().trim();
                int addfifth5 = Integer.parseInt(additem5);
                if (addfifth5 != 20) {
                    addfifth5 += 1;
                    activityClassStarGradeFifthCount.setText(String.valueOf(addfifth5));
                }
                break;
            case R.id.activity_class_star_grade_save:
                // Captures the five trimmed field values into the fields that httpSave sends.
                item1 = activityClassStarGradeFristCount.getText().toString().trim();
                item2 = activityClassStarGradeSecondCount.getText().toString().trim();
                item3 = activityClassStarGradeThirdCount.getText().toString().trim();
                item4 = activityClassStarGradeFourthCount.getText().toString().trim();
                item5 = activityClassStarGradeFifthCount.getText().toString().trim();
                // Recomputes the total from the same strings being sent, so it matches them even
                // if no watcher ran. With the untouched defaults this gives 100.
                total = Integer.parseInt(item1) + Integer.parseInt(item2) + Integer.parseInt(item3) + Integer.parseInt(item4) + Integer.parseInt(item5);
                httpSave();
                break;

        }
    }

    private void httpSave() {
        // Sends ids as strings, then the student name, the five item strings and the total. The
        // request code 10106 is what onSuccess matches to recognize this reply.
        HttpApi.ClassStarSave(new StringCallback(this, 10106), String.valueOf(schoolId), String.valueOf(classId), pid, String.valueOf(id), String.valueOf(studentId), studentName, item1, item2, item3, item4, item5, String.valueOf(total));
    }

    // Keeps a score field within 0..20: empty becomes "0", a leading zero is dropped.
    private void checkMax(Editable s,EditText t){
        // Clamps the field after each edit. The setText calls inside re-enter the field's watcher,
        // and the nested pass finds text that is already valid.
        String str =s.toString().trim();
        if(StringUtil.isEmpty(str)){
            t.setText("0");
            t.setSelection(1);
        }else{
            // Matches text that starts with "0". The length check below leaves a lone "0" alone
            // and strips only the first character, so "07" becomes "7".
            String patternStr = "^0.*";
            boolean bool = Pattern.matches(patternStr,str);
            if(bool&&str.length()>=2){
                String string= str.substring(1,str.length());
                t.setText(string);
                t.setSelection(string.length());
            }
            // This check uses the original text, not the stripped version. For "021" the field is
            // first set to "21", and then 21 > 20 resets it to "20".
            if(Integer.parseInt(str)>20){
                t.setText("20");
                t.setSelection(2);
            }
        }

    }



    /**
     * Cancel, error and finish events arrive here but leave the screen unchanged, with no message
     * shown.
     */
    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {

    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        switch (apiInt) {
            case 10106:
                // Parses the reply into a ReturnBean using the type registered for the class-star
                // save API.
                ReturnBean returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.ClassStarSave));
                // A null parse result shows no toast and leaves the screen open.
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        Toast.makeText(this, "评分成功了哦", Toast.LENGTH_SHORT).show();
                        // Broadcasts this action so that any receiver registered for it learns a
                        // score was saved, then closes the screen.
                        sendBroadcast(new Intent("com.edu.xlb.xlbappv3.classstar"));
                        finish();
                    } else {
                        // Any code other than 1 shows the failure toast and keeps the screen open
                        // so the user can retry.
                        Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
