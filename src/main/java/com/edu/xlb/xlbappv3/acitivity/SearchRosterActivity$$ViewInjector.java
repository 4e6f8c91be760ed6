/*
 * Binds SearchRosterActivity's ButterKnife-annotated fields to their views and routes clicks on
 * the delete and back buttons to target.onClick. inject looks up each view by id with
 * findRequiredView and casts it into its field; reset clears those fields again.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class SearchRosterActivity$$ViewInjector<T extends SearchRosterActivity> implements ButterKnife.Injector<T>{

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // The message string names the field, so a missing view is reported by that name.
      view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
      target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
      view = finder.findRequiredView(source, R.id.rlv_roster, "field 'lvRoster'");
      target.lvRoster = finder.castView(view, R.id.rlv_roster, "field 'lvRoster'");
      view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
      target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
      view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
      target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
      // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession
      // before they reach onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The back button is bound only for its click, not to a field, so reset has nothing to clear
      // for it.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void reset(T target) {
      target.etSearch = null;
      target.lvRoster = null;
      target.tvEmpty = null;
            target.btn_delete=null;
    }
  }
