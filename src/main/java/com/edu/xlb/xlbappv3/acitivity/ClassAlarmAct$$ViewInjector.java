/*
 * Binds the six views of the class alarm screen onto the activity's fields and clears them again.
 * inject looks each view up by its resource id in source through the finder and casts it to the
 * field's type. reset sets every one of those fields back to null, so it belongs after the views
 * are no longer used.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class ClassAlarmAct$$ViewInjector<T extends ClassAlarmAct> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so the quoted field description is what the finder reports when an
   * id is missing from the layout. The order of the lookups has no effect on the result.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.class_alarm_warn, "field 'classAlarmWarn'");
    target.classAlarmWarn = finder.castView(view, R.id.class_alarm_warn, "field 'classAlarmWarn'");
    view = finder.findRequiredView(source, R.id.class_alarm_time, "field 'classAlarmTime'");
    target.classAlarmTime = finder.castView(view, R.id.class_alarm_time, "field 'classAlarmTime'");
    view = finder.findRequiredView(source, R.id.class_alarm_class, "field 'classAlarmClass'");
    target.classAlarmClass = finder.castView(view, R.id.class_alarm_class, "field 'classAlarmClass'");
    view = finder.findRequiredView(source, R.id.class_alarm_warn_clock, "field 'classAlarmWarnClock'");
    target.classAlarmWarnClock = finder.castView(view, R.id.class_alarm_warn_clock, "field 'classAlarmWarnClock'");
  }

  @Override public void reset(T target) {
    target.backIv = null;
    target.titleTv = null;
    target.classAlarmWarn = null;
    target.classAlarmTime = null;
    target.classAlarmClass = null;
    target.classAlarmWarnClock = null;
  }
}
