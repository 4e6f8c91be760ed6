/*
 * Binds the views of AddChildrenWorksActivity for ButterKnife. inject looks up each required view
 * by id in source and casts it into the matching activity field. For the six clickable ids it also
 * attaches a debouncing listener that forwards to target.onClick. reset sets every bound field
 * back to null. inject must run before the activity reads any of these fields. Each description
 * string passed to the finder is the text used in its error when a required view is missing or has
 * the wrong type.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

/**
 * T is bound to the activity, and the fields have no access modifier. That is why the injector
 * sits in the activity's package and can assign target.backIv and the other fields directly.
 */
public class AddChildrenWorksActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.AddChildrenWorksActivity> implements ButterKnife.Injector<T> {

    @Override

    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for every lookup. findRequiredView resolves the id against
        // source, and castView then narrows the result to the field's declared type.
        View view;
        view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
        target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
        // Each clickable view gets a DebouncingOnClickListener, which drops a click that arrives
        // right after another. It passes the view to target.onClick, where a switch on the view id
        // picks the action. The same pattern repeats for the other five clickable views.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        // Views that are only read or written, never clicked, get just the lookup and cast pair.
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.edit_iv, "field 'editIv'");
        target.editIv = finder.castView(view, R.id.edit_iv, "field 'editIv'");
        view = finder.findRequiredView(source, R.id.children_works_class_tv, "field 'childrenWorksClassTv'");
        target.childrenWorksClassTv = finder.castView(view, R.id.children_works_class_tv, "field 'childrenWorksClassTv'");
        view = finder.findRequiredView(source, R.id.children_works_class_iv, "field 'childrenWorksClassIv'");
        target.childrenWorksClassIv = finder.castView(view, R.id.children_works_class_iv, "field 'childrenWorksClassIv'");
        // The description names both the field and the method because this view is stored as a
        // field and also wired to onClick.
        view = finder.findRequiredView(source, R.id.children_works_class_select, "field 'childrenWorksClassSelect' and method 'onClick'");
        target.childrenWorksClassSelect = finder.castView(view, R.id.children_works_class_select, "field 'childrenWorksClassSelect'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.children_works_category_tv, "field 'childrenWorksCategoryTv'");
        target.childrenWorksCategoryTv = finder.castView(view, R.id.children_works_category_tv, "field 'childrenWorksCategoryTv'");
        view = finder.findRequiredView(source, R.id.children_works_category_iv, "field 'childrenWorksCategoryIv'");
        target.childrenWorksCategoryIv = finder.castView(view, R.id.children_works_category_iv, "field 'childrenWorksCategoryIv'");
        view = finder.findRequiredView(source, R.id.children_works_category_select, "field 'childrenWorksCategorySelect' and method 'onClick'");
        target.childrenWorksCategorySelect = finder.castView(view, R.id.children_works_category_select, "field 'childrenWorksCategorySelect'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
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
                    @Override
                    public void doClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.add_children_works_recommend_et, "field 'addChildrenWorksRecommendEt'");
        target.addChildrenWorksRecommendEt = finder.castView(view, R.id.add_children_works_recommend_et, "field 'addChildrenWorksRecommendEt'");
        view = finder.findRequiredView(source, R.id.add_children_works_gridview, "field 'addChildrenWorksGridview'");
        target.addChildrenWorksGridview = (com.edu.xlb.xlbappv3.ui.view.CustomGridView) finder.castView(view, R.id.add_children_works_gridview, "field 'addChildrenWorksGridview'");
        view = finder.findRequiredView(source, R.id.add_children_works_publish_btn, "field 'addChildrenWorksPublishBtn' and method 'onClick'");
        target.addChildrenWorksPublishBtn = finder.castView(view, R.id.add_children_works_publish_btn, "field 'addChildrenWorksPublishBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.add_children_works_title_ll, "field 'addChildrenWorksTitleLl'");
        target.addChildrenWorksTitleLl = finder.castView(view, R.id.add_children_works_title_ll, "field 'addChildrenWorksTitleLl'");
        view = finder.findRequiredView(source, R.id.add_children_works_teacher_tv, "field 'addChildrenWorksTeacherTv'");
        target.addChildrenWorksTeacherTv = finder.castView(view, R.id.add_children_works_teacher_tv, "field 'addChildrenWorksTeacherTv'");
        // The teacher row is the last binding. The activity's onClick opens the teacher picker
        // from it only once a class has been chosen.
        view = finder.findRequiredView(source, R.id.add_children_works_teacher_ll, "field 'addChildrenWorksTeacherLl' and method 'onClick'");
        target.addChildrenWorksTeacherLl = finder.castView(view, R.id.add_children_works_teacher_ll, "field 'addChildrenWorksTeacherLl'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * reset clears each reference that inject set, so the activity stops holding these views. Any
     * read of a bound field after this sees null until inject runs again.
     */
    @Override
    public void reset(T target) {
        target.backIv = null;
        target.titleTv = null;
        target.editIv = null;
        target.childrenWorksClassTv = null;
        target.childrenWorksClassIv = null;
        target.childrenWorksClassSelect = null;
        target.childrenWorksCategoryTv = null;
        target.childrenWorksCategoryIv = null;
        target.childrenWorksCategorySelect = null;
        target.addChildrenWorksTitleEt = null;
        target.addChildrenWorksAuthorTv = null;
        target.addChildrenWorksAuthorLl = null;
        target.addChildrenWorksRecommendEt = null;
        target.addChildrenWorksGridview = null;
        target.addChildrenWorksPublishBtn = null;
        target.addChildrenWorksTitleLl = null;
        target.addChildrenWorksTeacherTv = null;
        target.addChildrenWorksTeacherLl = null;
    }
}
