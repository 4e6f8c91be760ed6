/*
 * Binds the views of a HomeWorkActivity layout to that activity's fields and sends clicks on two
 * of them to its onClick method. inject looks up each id under the given source, casts the view to
 * the field's declared type and stores it. reset later clears the same nine fields back to null.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.xlistview.XListView;
import com.cysatix.xlb.xlbgeneric.widget.LoadingView;

public class HomeWorkActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.HomeWorkActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the description string when the id is
    // missing from the layout, so every id bound here must exist.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'onClick'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap on the back button doesn't reach onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.content_list, "field 'xListview'");
    // castView casts to the field's declared type, so the view under content_list must be a
    // RecyclerView to match the activity's field.
    target.xListview = finder.castView(view, R.id.content_list, "field 'xListview'");
    view = finder.findRequiredView(source, R.id.rela_baby_select, "field 'rela_baby_select' and method 'onClick'");
    target.rela_baby_select = finder.castView(view, R.id.rela_baby_select, "field 'rela_baby_select'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tv_mine'");
    target.tv_mine = finder.castView(view, R.id.tv_mine, "field 'tv_mine'");
    view = finder.findRequiredView(source, R.id.iv_xiala, "field 'iv_xiala'");
    target.iv_xiala = finder.castView(view, R.id.iv_xiala, "field 'iv_xiala'");
    view = finder.findRequiredView(source, R.id.ll_loadding, "field 'll_loadding'");
    target.ll_loadding = finder.castView(view, R.id.ll_loadding, "field 'll_loadding'");
    view = finder.findRequiredView(source, R.id.rl_babyselect, "field 'rl_babyselect'");
    target.rl_babyselect = finder.castView(view, R.id.rl_babyselect, "field 'rl_babyselect'");
    view = finder.findRequiredView(source, R.id.tv_nowork, "field 'tv_nowork'");
    target.tv_nowork = finder.castView(view, R.id.tv_nowork, "field 'tv_nowork'");
  }

  /**
   * Only the field references are cleared here; the click listeners set in inject stay on their
   * views.
   */
  @Override public void reset(T target) {
    target.title_tv = null;
    target.back_iv = null;
    target.xListview = null;
    target.rela_baby_select = null;
    target.tv_mine = null;
    target.iv_xiala = null;
    target.ll_loadding = null;
    target.rl_babyselect = null;
    target.tv_nowork = null;
  }
}
