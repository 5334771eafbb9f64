/*
 * Binds a LoginFragment's button, text and image fields to views in an inflated layout, and sends
 * taps on its login and reset buttons to the fragment through debounced listeners. The constructor
 * runs on the UI thread against the inflated root, and unbind later clears every field and
 * listener it set. The two button views are kept in this object so their listeners can be
 * detached, and unbind may run only once per binding.
 */
package com.sydetec.apps.washup.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetec.apps.washup.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  private View loginButtonView;

  private View resetButtonView;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The one looked-up view serves both as the login field and as the click target, so the field
    // and the handler always point at the same widget.
    view = Utils.findRequiredView(source, R.id.login_button_login_fragment, "field 'login' and method 'loginClick'");
    target.login = Utils.castView(view, R.id.login_button_login_fragment, "field 'login'", Button.class);
    // Kept here rather than read back from the target, because unbind nulls the target's fields
    // before it detaches this listener.
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_button_login_fragment, "field 'reset' and method 'onClick'");
    target.reset = Utils.castView(view, R.id.reset_button_login_fragment, "field 'reset'", Button.class);
    resetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the login handler, the reset handler receives the tapped view.
        target.onClick(p0);
      }
    });
    target.email = Utils.findRequiredViewAsType(source, R.id.email_edittext_login_fragment, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password_edittext_login_fragment, "field 'password'", EditText.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background_image_blurry, "field 'background'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already nulled and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.login = null;
    target.reset = null;
    target.email = null;
    target.password = null;
    target.background = null;

    // Removing the listeners drops the anonymous classes, which hold the final target, so the
    // fragment is no longer reachable through its views.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;

    this.target = null;
  }
}
