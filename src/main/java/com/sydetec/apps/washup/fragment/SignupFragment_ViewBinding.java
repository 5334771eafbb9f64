/*
 * Assigns SignupFragment's nine view fields from the inflated layout in the constructor and sets
 * each back to null in unbind; target is held only between those two calls.
 */
package com.sydetec.apps.washup.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydetec.apps.washup.R;

public class SignupFragment_ViewBinding<T extends SignupFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SignupFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view is of another type, so the layout must contain all nine ids.
    target.name = Utils.findRequiredViewAsType(source, R.id.name_edittext_signup_fragment, "field 'name'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email_edittext_signup_fragment, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password_edittext_signup_fragment, "field 'password'", EditText.class);
    target.signup = Utils.findRequiredViewAsType(source, R.id.signup_button_signup_fragment, "field 'signup'", Button.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement_label_signup_fragment, "field 'agreement'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background_image_blurry, "field 'background'", ImageView.class);
    target.confirmPasswordEdittextSignupFragment = Utils.findRequiredViewAsType(source, R.id.confirm_password_edittext_signup_fragment, "field 'confirmPasswordEdittextSignupFragment'", EditText.class);
    target.addressEdittextSignupFragment = Utils.findRequiredViewAsType(source, R.id.address_edittext_signup_fragment, "field 'addressEdittextSignupFragment'", EditText.class);
    target.phoneEdittextSignupFragment = Utils.findRequiredViewAsType(source, R.id.phone_edittext_signup_fragment, "field 'phoneEdittextSignupFragment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a repeated call throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.email = null;
    target.password = null;
    target.signup = null;
    target.agreement = null;
    target.background = null;
    target.confirmPasswordEdittextSignupFragment = null;
    target.addressEdittextSignupFragment = null;
    target.phoneEdittextSignupFragment = null;

    // target is cleared last, after all nine fields, so the null check above is what detects a
    // second call.
    this.target = null;
  }
}
