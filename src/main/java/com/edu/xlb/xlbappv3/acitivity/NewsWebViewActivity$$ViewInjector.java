/*
 * Binds the nine view fields of NewsWebViewActivity to the views with matching ids in the source,
 * and clears them again. inject finds each id with finder.findRequiredView and casts it with
 * castView to the field's type. The quoted field name is only the label in ButterKnife's error
 * when a view is missing or has the wrong type. reset sets the same nine fields back to null, so
 * the target keeps no view references.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class NewsWebViewActivity$$ViewInjector<T extends NewsWebViewActivity> implements ButterKnife.Injector<T> {
  /**
   * Every id here must exist in the layout set before ButterKnife.inject is called, or the lookup
   * fails at the first missing one.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.collection_iv, "field 'mCollectionIv'");
    target.mCollectionIv = finder.castView(view, R.id.collection_iv, "field 'mCollectionIv'");
    view = finder.findRequiredView(source, R.id.collection_tv, "field 'mCollectionTv'");
    target.mCollectionTv = finder.castView(view, R.id.collection_tv, "field 'mCollectionTv'");
    view = finder.findRequiredView(source, R.id.collection_rl, "field 'mCollectionRl'");
    target.mCollectionRl = finder.castView(view, R.id.collection_rl, "field 'mCollectionRl'");
    view = finder.findRequiredView(source, R.id.loading_progress, "field 'loadingProgress'");
    target.loadingProgress = finder.castView(view, R.id.loading_progress, "field 'loadingProgress'");
    view = finder.findRequiredView(source, R.id.rightTv, "field 'righttv'");
    target.righttv = finder.castView(view, R.id.rightTv, "field 'righttv'");
    view = finder.findRequiredView(source, R.id.check, "field 'checkR'");
    target.checkR = finder.castView(view, R.id.check, "field 'checkR'");
  }

  @Override public void reset(T target) {
    target.mWebView = null;
    target.title_tv = null;
    target.back_iv = null;
    target.mCollectionIv = null;
    target.mCollectionTv = null;
    target.mCollectionRl = null;
    target.loadingProgress = null;
    target.righttv = null;
    target.checkR = null;
  }
}
