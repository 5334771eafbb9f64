/*
 * Connects a ConfirmReservationFragment to its inflated layout. The constructor looks up each
 * required view by id, stores the text fields in the target, and wires the confirm and cancel
 * buttons to onConfirmClick and onClick. unbind reverses all of this and may run only once after
 * the binding is built.
 */
package com.sydetec.apps.washup.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.sydetec.apps.washup.R;

public class ConfirmReservationFragment_ViewBinding<T extends ConfirmReservationFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the confirm button's listener.
   */
  private View view2131558580;

  /**
   * Kept for the same reason, for the cancel button.
   */
  private View view2131558579;

  @UiThread
  public ConfirmReservationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field or method in that error.
    target.fullname = Utils.findRequiredViewAsType(source, R.id.fullname, "field 'fullname'", MaterialEditText.class);
    target.product = Utils.findRequiredViewAsType(source, R.id.product, "field 'product'", MaterialEditText.class);
    target.dateandtime = Utils.findRequiredViewAsType(source, R.id.dateandtime, "field 'dateandtime'", MaterialEditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", MaterialEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", MaterialEditText.class);
    target.customernote = Utils.findRequiredViewAsType(source, R.id.customernote, "field 'customernote'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.buttonconfirm, "method 'onConfirmClick'");
    view2131558580 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once more, so
    // a quick double tap sends one reservation request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttoncancel, "method 'onClick'");
    view2131558579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fullname = null;
    target.product = null;
    target.dateandtime = null;
    target.address = null;
    target.phone = null;
    target.customernote = null;

    view2131558580.setOnClickListener(null);
    view2131558580 = null;
    view2131558579.setOnClickListener(null);
    view2131558579 = null;

    this.target = null;
  }
}
