/*
 * Connects ProfileFragment's annotated fields and click handlers to its layout. The constructor
 * finds each view in source and assigns it to target. For the five clickable views it keeps the
 * view in a field and installs a DebouncingOnClickListener that forwards to the matching handler.
 * unbind reverses this by clearing target's fields and the listeners, and it works only once.
 */
package com.sydetec.apps.washup.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.sydetec.apps.washup.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  /**
   * These five fields hold the clickable views only so that unbind can detach their listeners.
   */
  private View view2131558599;

  private View view2131558600;

  private View view2131558601;

  private View view2131558603;

  private View view2131558602;

  @UiThread
  public ProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the message names both the
    // field and the handler. castView then checks the view's type before assigning it.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onProfileImageClick'");
    target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    view2131558599 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap starts a single gallery pick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileImageClick();
      }
    });
    // Views without a click handler are found and cast in one call and are not kept here.
    target.fullname = Utils.findRequiredViewAsType(source, R.id.fullname, "field 'fullname'", MaterialEditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", MaterialEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.password, "field 'password' and method 'onPasswordClick'");
    target.password = Utils.castView(view, R.id.password, "field 'password'", MaterialEditText.class);
    view2131558600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonupdate, "field 'buttonupdate' and method 'onUpdateClick'");
    target.buttonupdate = Utils.castView(view, R.id.buttonupdate, "field 'buttonupdate'", TextView.class);
    view2131558601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonnew, "field 'buttonnew' and method 'onNewReservationClick'");
    target.buttonnew = Utils.castView(view, R.id.buttonnew, "field 'buttonnew'", TextView.class);
    view2131558603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewReservationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonmyreservations, "field 'buttonmyreservations' and method 'onMyReservationsClick'");
    target.buttonmyreservations = Utils.castView(view, R.id.buttonmyreservations, "field 'buttonmyreservations'", TextView.class);
    view2131558602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyReservationsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields stops it from holding the view hierarchy after unbinding.
    target.profileImage = null;
    target.fullname = null;
    target.address = null;
    target.phone = null;
    target.password = null;
    target.buttonupdate = null;
    target.buttonnew = null;
    target.buttonmyreservations = null;

    // Each listener captures target, so removing the listeners stops these views from keeping the
    // fragment reachable.
    view2131558599.setOnClickListener(null);
    view2131558599 = null;
    view2131558600.setOnClickListener(null);
    view2131558600 = null;
    view2131558601.setOnClickListener(null);
    view2131558601 = null;
    view2131558603.setOnClickListener(null);
    view2131558603 = null;
    view2131558602.setOnClickListener(null);
    view2131558602 = null;

    // Setting target to null marks the bindings as cleared for the check at the top of this
    // method.
    this.target = null;
  }
}
