/*
 * Finds the contact text view by id under the given root view and assigns it to the fragment's
 * textViewContact field, throwing if it is absent or not a TextView. unbind nulls that field and
 * the target, and calling it twice throws.
 */
package com.sydetec.apps.washup.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydetec.apps.washup.R;

public class ContactUsFragment_ViewBinding<T extends ContactUsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ContactUsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.textViewContact = Utils.findRequiredViewAsType(source, R.id.textview_contact, "field 'textViewContact'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewContact = null;

    this.target = null;
  }
}
