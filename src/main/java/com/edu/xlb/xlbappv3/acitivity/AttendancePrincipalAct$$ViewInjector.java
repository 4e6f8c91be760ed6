/*
 * Binds the attendance screen's views into the AttendancePrincipalAct fields marked with
 * InjectView, and clears them again. ButterKnife calls inject with a Finder that looks up each id
 * in the source and then casts the view to the field's type. reset sets every bound field back to
 * null, so the activity stops holding those views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

/**
 * The type parameter accepts the activity or any subclass, so one injector serves each of them.
 */
public class AttendancePrincipalAct$$ViewInjector<T extends AttendancePrincipalAct>
  extends Object
  implements ButterKnife.Injector<T>
{
  public AttendancePrincipalAct$$ViewInjector() {}
  
  /**
   * Each pair of calls first finds a required view by id and then casts it to the field's type.
   * The quoted field name is the label the Finder uses when it reports a problem, so it should
   * match the target field it describes.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back'");
    target.tv_back = ((ImageButton)finder.castView(view, R.id.back_iv, "field 'tv_back'"));
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = ((TextView)finder.castView(view, R.id.title_tv, "field 'titleTv'"));
    view = finder.findRequiredView(source, R.id.pop_subject, "field '_subjectName'");
    target._subjectName = ((TextView)finder.castView(view, R.id.pop_subject, "field '_subjectName'"));
    view = finder.findRequiredView(source, R.id.pop_name, "field '_className'");
    target._className = ((TextView)finder.castView(view, R.id.pop_name, "field '_className'"));
    view = finder.findRequiredView(source, R.id.att_subject_rl, "field '_subject'");
    target._subject = ((RelativeLayout)finder.castView(view, R.id.att_subject_rl, "field '_subject'"));
    view = finder.findRequiredView(source, R.id.pop, "field '_class'");
    target._class = ((RelativeLayout)finder.castView(view, R.id.pop, "field '_class'"));
    view = finder.findRequiredView(source, R.id.att_subject_iv, "field '_subjectIcon'");
    target._subjectIcon = ((ImageView)finder.castView(view, R.id.att_subject_iv, "field '_subjectIcon'"));
    view = finder.findRequiredView(source, R.id.pop_icon, "field '_classIcon'");
    target._classIcon = ((ImageView)finder.castView(view, R.id.pop_icon, "field '_classIcon'"));
    view = finder.findRequiredView(source, R.id.att_recycler, "field 'attRecycler'");
    target.attRecycler = ((RecyclerView)finder.castView(view, R.id.att_recycler, "field 'attRecycler'"));
    view = finder.findRequiredView(source, R.id.att_platform, "field 'attPlatform'");
    target.attPlatform = ((TextView)finder.castView(view, R.id.att_platform, "field 'attPlatform'"));
  }
  
  /**
   * Nulls the same ten fields that inject assigns, in the same order.
   */
  public void reset(T target)
  {
    target.tv_back = null;
    target.titleTv = null;
    target._subjectName = null;
    target._className = null;
    target._subject = null;
    target._class = null;
    target._subjectIcon = null;
    target._classIcon = null;
    target.attRecycler = null;
    target.attPlatform = null;
  }
}
