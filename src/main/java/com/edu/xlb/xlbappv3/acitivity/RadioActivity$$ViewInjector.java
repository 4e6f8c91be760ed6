/*
 * Binds RadioActivity's on/off radio group, the two period name and time labels, their two row
 * layouts and two plain views to its fields. It also routes back-button clicks to the activity's
 * no-argument onClick, and reset clears the nine bound fields.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class RadioActivity$$ViewInjector<T extends RadioActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted description if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.rg_banban_video, "field 'rgBanbanVideo'");
    target.rgBanbanVideo = finder.castView(view, R.id.rg_banban_video, "field 'rgBanbanVideo'");
    view = finder.findRequiredView(source, R.id.radio_shangwu, "field 'radio_shangwu'");
    target.radio_shangwu = finder.castView(view, R.id.radio_shangwu, "field 'radio_shangwu'");
    view = finder.findRequiredView(source, R.id.radio_shangwutime, "field 'radio_shangwutime'");
    target.radio_shangwutime = finder.castView(view, R.id.radio_shangwutime, "field 'radio_shangwutime'");
    view = finder.findRequiredView(source, R.id.radio_xiawu, "field 'radio_xiawu'");
    target.radio_xiawu = finder.castView(view, R.id.radio_xiawu, "field 'radio_xiawu'");
    view = finder.findRequiredView(source, R.id.radio_xiawutime, "field 'radio_xiawutime'");
    target.radio_xiawutime = finder.castView(view, R.id.radio_xiawutime, "field 'radio_xiawutime'");
    view = finder.findRequiredView(source, R.id.xiawu, "field 'xiawu'");
    target.xiawu = finder.castView(view, R.id.xiawu, "field 'xiawu'");
    view = finder.findRequiredView(source, R.id.shangwu, "field 'shangwu'");
    target.shangwu = finder.castView(view, R.id.shangwu, "field 'shangwu'");
    view = finder.findRequiredView(source, R.id.xiawufangxue, "field 'xiawufangxue'");
    // These two fields are declared as plain View, so the found view is stored without a cast.
    target.xiawufangxue = view;
    view = finder.findRequiredView(source, R.id.shangwufangxue, "field 'shangwufangxue'");
    target.shangwufangxue = view;
    // The back button gets only a listener and no field, which is why reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.ib_banban_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view is dropped because the target's onClick takes no arguments.
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.rgBanbanVideo = null;
    target.radio_shangwu = null;
    target.radio_shangwutime = null;
    target.radio_xiawu = null;
    target.radio_xiawutime = null;
    target.xiawu = null;
    target.shangwu = null;
    target.xiawufangxue = null;
    target.shangwufangxue = null;
  }
}
