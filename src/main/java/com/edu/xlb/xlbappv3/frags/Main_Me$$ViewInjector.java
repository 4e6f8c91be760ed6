/*
 * Binds ten views of the Main_Me layout to Main_Me fields and clears them again. inject finds each
 * id with findRequiredView, which throws if the view is absent, then casts it to the field's type.
 * reset sets the same ten fields back to null so the fragment no longer refers to those views.
 */
package com.edu.xlb.xlbappv3.frags;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class Main_Me$$ViewInjector<T extends com.edu.xlb.xlbappv3.frags.Main_Me> implements ButterKnife.Injector<T> {
  /**
   * source is the object searched for the ids, and finder decides how each id is looked up in it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description is used only in the error message raised when R.id.mine_role is not
    // found.
    view = finder.findRequiredView(source, R.id.mine_role, "field 'mineRole'");
    target.mineRole = finder.castView(view, R.id.mine_role, "field 'mineRole'");
    view = finder.findRequiredView(source, R.id.mine_bus, "field 'mineBus'");
    target.mineBus = finder.castView(view, R.id.mine_bus, "field 'mineBus'");
    view = finder.findRequiredView(source, R.id.mine_collect, "field 'mineCollect'");
    target.mineCollect = finder.castView(view, R.id.mine_collect, "field 'mineCollect'");
    view = finder.findRequiredView(source, R.id.mine_integral, "field 'mineIntegral'");
    target.mineIntegral = finder.castView(view, R.id.mine_integral, "field 'mineIntegral'");
    view = finder.findRequiredView(source, R.id.mine_invite, "field 'mineInvite'");
    target.mineInvite = finder.castView(view, R.id.mine_invite, "field 'mineInvite'");
    view = finder.findRequiredView(source, R.id.mine_children, "field 'mineChildren'");
    target.mineChildren = finder.castView(view, R.id.mine_children, "field 'mineChildren'");
    view = finder.findRequiredView(source, R.id.mine_us, "field 'mineUs'");
    target.mineUs = finder.castView(view, R.id.mine_us, "field 'mineUs'");
    view = finder.findRequiredView(source, R.id.mine_idea, "field 'mineIdea'");
    target.mineIdea = finder.castView(view, R.id.mine_idea, "field 'mineIdea'");
    view = finder.findRequiredView(source, R.id.mine_password, "field 'minePassword'");
    target.minePassword = finder.castView(view, R.id.mine_password, "field 'minePassword'");
    view = finder.findRequiredView(source, R.id.mine_version, "field 'mineVersion'");
    target.mineVersion = finder.castView(view, R.id.mine_version, "field 'mineVersion'");
  }

  /**
   * Must mirror inject: a field added there needs a null here too, or the old view stays
   * referenced.
   */
  @Override public void reset(T target) {
    target.mineRole = null;
    target.mineBus = null;
    target.mineCollect = null;
    target.mineIntegral = null;
    target.mineInvite = null;
    target.mineChildren = null;
    target.mineUs = null;
    target.mineIdea = null;
    target.minePassword = null;
    target.mineVersion = null;
  }
}
