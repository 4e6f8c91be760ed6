/*
 * Binds the five views that ChatTranspondAct uses from its layout to its fields, and clears them
 * again. `inject` looks up each id in `source` with `findRequiredView`, then casts the result to
 * the field's type with `castView`. The quoted string names the field so that a failure can say
 * which one it was. `reset` sets every one of these fields back to null, so the activity stops
 * holding the views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.view.DockingExpandableListView;

public class ChatTranspondAct$$ViewInjector<T extends ChatTranspondAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Any id that cannot be found makes injection fail here, so the layout must contain all five
    // ids.
    view = finder.findRequiredView(source, R.id.expandable_list_view, "field 'mExpandableListView'");
    target.mExpandableListView = finder.castView(view, R.id.expandable_list_view, "field 'mExpandableListView'");
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.rightTv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.rightTv, "field 'rightTv'");
  }

  /**
   * Clears exactly the five fields that inject filled, in the same set.
   */
  @Override public void reset(T target) {
    target.mExpandableListView = null;
    target.recy = null;
    target.backIv = null;
    target.titleTv = null;
    target.rightTv = null;
  }
}
