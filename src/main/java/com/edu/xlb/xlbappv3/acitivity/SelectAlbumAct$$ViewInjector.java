/*
 * Binds the album picker screen's list, empty-state text, title, edit icon and right-hand text to
 * its activity, and sends taps on the right-hand text and the back icon to the activity's onClick.
 * Each lookup requires the view to be present, and clicks are debounced. reset clears the five
 * stored fields.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class  SelectAlbumAct$$ViewInjector<T extends SelectAlbumAct> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.selectAlbumRV, "field 'selectAlbumRV'");
        target.selectAlbumRV = finder.castView(view, R.id.selectAlbumRV, "field 'selectAlbumRV'");
        view = finder.findRequiredView(source, R.id.noAlbum, "field 'noAlbum'");
        target.noAlbum = finder.castView(view, R.id.noAlbum, "field 'noAlbum'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
        target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
        view = finder.findRequiredView(source, R.id.edit_iv, "field 'edit_iv'");
        target.edit_iv = finder.castView(view, R.id.edit_iv, "field 'edit_iv'");
        // The right-hand text is both stored in a field and given a click listener.
        view = finder.findRequiredView(source, R.id.rightTv, "field 'rightTv' and method 'onClick'");
        target.rightTv = finder.castView(view, R.id.rightTv, "field 'rightTv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // back_iv is bound only for its click and never stored, so reset has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }
    @Override
    public void reset(T target) {
        target.selectAlbumRV = null;
        target.noAlbum = null;
        target.title_tv = null;
        target.edit_iv = null;
        target.rightTv = null;
    }
}
