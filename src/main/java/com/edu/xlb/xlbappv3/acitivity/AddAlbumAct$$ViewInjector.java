/*
 * Binds the views of the AddAlbumAct layout to the activity's fields and sends clicks on three of
 * them to its onClick. inject finds each id in source with findRequiredView, casts the view into
 * the matching field and, for closeTv, btn_send and selectLL, installs a listener that passes the
 * clicked view to target.onClick. reset clears the same six fields to null.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class AddAlbumAct$$ViewInjector<T extends AddAlbumAct> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.closeTv, "field 'closeTv' and method 'onClick'");
        target.closeTv = finder.castView(view, R.id.closeTv, "field 'closeTv'");
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap on close or send reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
        target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // et_content is bound as a field only and gets no listener, because its description names
        // no method.
        view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
        view = finder.findRequiredView(source, R.id.selectLL, "field 'selectLL' and method 'onClick'");
        target.selectLL = finder.castView(view, R.id.selectLL, "field 'selectLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_album_name and upImg are also bound without listeners; the activity only writes to
        // them.
        view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tv_album_name'");
        target.tv_album_name = finder.castView(view, R.id.tv_album_name, "field 'tv_album_name'");
        view = finder.findRequiredView(source, R.id.upImg, "field 'upImg'");
        target.upImg = finder.castView(view, R.id.upImg, "field 'upImg'");
    }

    @Override
    public void reset(T target) {
        // Clears the same six fields that inject set, so the target holds no view references after
        // reset.
        target.closeTv = null;
        target.btn_send = null;
        target.et_content = null;
        target.selectLL = null;
        target.tv_album_name = null;
        target.upImg = null;
    }
}
