package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class NewsWebViewActivity$$ViewInjector<T extends NewsWebViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webview, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = (TextView) finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = (ImageButton) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = (View) finder.findRequiredView(source, R.id.collection_iv, "field 'mCollectionIv'");
    target.mCollectionIv = (ImageView) finder.castView(view, R.id.collection_iv, "field 'mCollectionIv'");
    view = (View) finder.findRequiredView(source, R.id.collection_tv, "field 'mCollectionTv'");
    target.mCollectionTv = (TextView) finder.castView(view, R.id.collection_tv, "field 'mCollectionTv'");
    view = (View) finder.findRequiredView(source, R.id.collection_rl, "field 'mCollectionRl'");
    target.mCollectionRl = (LinearLayout) finder.castView(view, R.id.collection_rl, "field 'mCollectionRl'");
    view = (View) finder.findRequiredView(source, R.id.loading_progress, "field 'loadingProgress'");
    target.loadingProgress = (ProgressBar) finder.castView(view, R.id.loading_progress, "field 'loadingProgress'");
    view = (View) finder.findRequiredView(source, R.id.rightTv, "field 'righttv'");
    target.righttv = (TextView) finder.castView(view, R.id.rightTv, "field 'righttv'");
    view = (View) finder.findRequiredView(source, R.id.check, "field 'checkR'");
    target.checkR = (LinearLayout) finder.castView(view, R.id.check, "field 'checkR'");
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
