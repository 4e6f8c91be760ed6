/*
 * Binds ChooseStudentsActivity's title text, back button and student RecyclerView to its fields,
 * and clears them again. `inject` finds each required view by id and casts it to the field's type;
 * a missing view fails with the quoted field name. `reset` sets all three of those fields back to
 * null.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class ChooseStudentsActivity$$ViewInjector<T extends ChooseStudentsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.activity_choose_students_recyclerview, "field 'mActivityChooseStudentsRecyclerview'");
    target.mActivityChooseStudentsRecyclerview = finder.castView(view, R.id.activity_choose_students_recyclerview, "field 'mActivityChooseStudentsRecyclerview'");
  }

  /**
   * Nulls exactly the three fields that inject set.
   */
  @Override public void reset(T target) {
    target.title_tv = null;
    target.back_iv = null;
    target.mActivityChooseStudentsRecyclerview = null;
  }
}
