/*
 * Binds the views of the children's works add/edit screen to the activity's fields and routes taps
 * on seven of them to the activity's single onClick handler. inject is run once the layout is set
 * and looks up each id in turn. reset is its counterpart: it clears the same twenty fields so the
 * activity stops holding the views. The id list here must match the @InjectView and @OnClick
 * annotations in the activity.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;

/**
 * Typed to the activity so every field and onClick can be reached directly; the fields it writes
 * must stay package-visible for this to compile.
 */
public class ChildrenWorksAddActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.ChildrenWorksAddActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up with findRequiredView, which fails at once with the given description
   * if the id is missing from the inflated layout. castView then casts it to the field's declared
   * type, so a layout element of the wrong type also fails here rather than later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each listener captures target, not view, so
    // reusing it is harmless.
    View view;
    // The back button is both stored in a field and wired to onClick, hence the combined
    // description text.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    // DebouncingOnClickListener lets only one of several rapid taps through, so a double tap does
    // not, for example, send two publish requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every wired view calls the same onClick, which tells them apart by view.getId().
          target.onClick(p0);
        }
      });
    // Views with only a field binding, like the title text, get no listener.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'editIv'");
    target.editIv = finder.castView(view, R.id.edit_iv, "field 'editIv'");
    // The delete text is always bound and wired, even though the activity shows it only in
    // draft-edit mode.
    view = finder.findRequiredView(source, R.id.delete_children_tv, "field 'deleteChildrenTv' and method 'onClick'");
    target.deleteChildrenTv = finder.castView(view, R.id.delete_children_tv, "field 'deleteChildrenTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The class selector is a group of views: pop_name holds the text, pop_icon the arrow, and pop
    // (below) is the tappable container.
    view = finder.findRequiredView(source, R.id.pop_name, "field 'childrenWorksClassTv'");
    target.childrenWorksClassTv = finder.castView(view, R.id.pop_name, "field 'childrenWorksClassTv'");
    view = finder.findRequiredView(source, R.id.pop_icon, "field 'childrenWorksClassIv'");
    target.childrenWorksClassIv = finder.castView(view, R.id.pop_icon, "field 'childrenWorksClassIv'");
    view = finder.findRequiredView(source, R.id.pop, "field 'childrenWorksClassSelect' and method 'onClick'");
    target.childrenWorksClassSelect = finder.castView(view, R.id.pop, "field 'childrenWorksClassSelect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The category selector follows the same pattern: pop_subject is the text, iv_sub_xiala the
    // arrow, and rela_subject_select the tappable container.
    view = finder.findRequiredView(source, R.id.pop_subject, "field 'mChildrenWorksCategoryTv'");
    target.mChildrenWorksCategoryTv = finder.castView(view, R.id.pop_subject, "field 'mChildrenWorksCategoryTv'");
    view = finder.findRequiredView(source, R.id.iv_sub_xiala, "field 'mChildrenWorksCategoryIv'");
    target.mChildrenWorksCategoryIv = finder.castView(view, R.id.iv_sub_xiala, "field 'mChildrenWorksCategoryIv'");
    view = finder.findRequiredView(source, R.id.rela_subject_select, "field 'childrenWorksCategorySelect' and method 'onClick'");
    target.childrenWorksCategorySelect = finder.castView(view, R.id.rela_subject_select, "field 'childrenWorksCategorySelect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_children_works_title_et, "field 'addChildrenWorksTitleEt'");
    target.addChildrenWorksTitleEt = finder.castView(view, R.id.add_children_works_title_et, "field 'addChildrenWorksTitleEt'");
    view = finder.findRequiredView(source, R.id.add_children_works_author_tv, "field 'addChildrenWorksAuthorTv'");
    target.addChildrenWorksAuthorTv = finder.castView(view, R.id.add_children_works_author_tv, "field 'addChildrenWorksAuthorTv'");
    view = finder.findRequiredView(source, R.id.add_children_works_author_ll, "field 'addChildrenWorksAuthorLl' and method 'onClick'");
    target.addChildrenWorksAuthorLl = finder.castView(view, R.id.add_children_works_author_ll, "field 'addChildrenWorksAuthorLl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_children_works_desc_et, "field 'addChildrenWorksDescEt'");
    target.addChildrenWorksDescEt = finder.castView(view, R.id.add_children_works_desc_et, "field 'addChildrenWorksDescEt'");
    view = finder.findRequiredView(source, R.id.add_children_works_gridview, "field 'addChildrenWorksGridview'");
    target.addChildrenWorksGridview = finder.castView(view, R.id.add_children_works_gridview, "field 'addChildrenWorksGridview'");
    // Publish is debounced like the others, which helps keep a double tap from starting two saves.
    view = finder.findRequiredView(source, R.id.add_children_works_publish_btn, "field 'addChildrenWorksPublishBtn' and method 'onClick'");
    target.addChildrenWorksPublishBtn = finder.castView(view, R.id.add_children_works_publish_btn, "field 'addChildrenWorksPublishBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_children_works_title_ll, "field 'addChildrenWorksTitleLl'");
    target.addChildrenWorksTitleLl = finder.castView(view, R.id.add_children_works_title_ll, "field 'addChildrenWorksTitleLl'");
    view = finder.findRequiredView(source, R.id.add_children_works_teacher_tv, "field 'addChildrenWorksTeacherTv'");
    target.addChildrenWorksTeacherTv = finder.castView(view, R.id.add_children_works_teacher_tv, "field 'addChildrenWorksTeacherTv'");
    view = finder.findRequiredView(source, R.id.add_children_works_teacher_iv, "field 'addChildrenWorksTeacherIv'");
    target.addChildrenWorksTeacherIv = finder.castView(view, R.id.add_children_works_teacher_iv, "field 'addChildrenWorksTeacherIv'");
    // The teacher row is wired to onClick here, but the activity can later make it unclickable in
    // one of its modes.
    view = finder.findRequiredView(source, R.id.add_children_works_teacher_ll, "field 'addChildrenWorksTeacherLl' and method 'onClick'");
    target.addChildrenWorksTeacherLl = finder.castView(view, R.id.add_children_works_teacher_ll, "field 'addChildrenWorksTeacherLl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the fields in the order inject set them. Listeners set on the views are not removed
   * here; they go away together with the views.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.titleTv = null;
    target.editIv = null;
    target.deleteChildrenTv = null;
    target.childrenWorksClassTv = null;
    target.childrenWorksClassIv = null;
    target.childrenWorksClassSelect = null;
    target.mChildrenWorksCategoryTv = null;
    target.mChildrenWorksCategoryIv = null;
    target.childrenWorksCategorySelect = null;
    target.addChildrenWorksTitleEt = null;
    target.addChildrenWorksAuthorTv = null;
    target.addChildrenWorksAuthorLl = null;
    target.addChildrenWorksDescEt = null;
    target.addChildrenWorksGridview = null;
    target.addChildrenWorksPublishBtn = null;
    target.addChildrenWorksTitleLl = null;
    target.addChildrenWorksTeacherTv = null;
    target.addChildrenWorksTeacherIv = null;
    target.addChildrenWorksTeacherLl = null;
  }
}
