/*
 * Looks up the about-us text view by id in the given root and stores it in the fragment's
 * textViewAboutUs field; findRequiredViewAsType throws when the id is missing or the view has
 * another type. unbind clears the field and the target, so a second call throws.
 */
package com.sydetec.apps.washup.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydetec.apps.washup.R;

public class AboutUsFragment_ViewBinding<T extends AboutUsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AboutUsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.textViewAboutUs = Utils.findRequiredViewAsType(source, R.id.textview_about_us, "field 'textViewAboutUs'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewAboutUs = null;

    this.target = null;
  }
}
