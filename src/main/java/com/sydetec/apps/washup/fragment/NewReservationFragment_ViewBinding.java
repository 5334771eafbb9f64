/*
 * Binds the six view fields of a NewReservationFragment to views in its inflated layout, and
 * routes debounced taps on the date, time and continue views to onDateClick, onTimeClick and
 * onClick. The three clickable views are kept here so unbind can remove their listeners after it
 * nulls the target's fields. Unbind works only once; a second call throws, because the target
 * reference has already been cleared.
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

public class NewReservationFragment_ViewBinding<T extends NewReservationFragment> implements Unbinder {
  protected T target;

  private View dateView;

  private View timeView;

  private View buttoncontinueView;

  @UiThread
  public NewReservationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These three fields get no handler, so the lookup and the type check are done in a single
    // call.
    target.nameSurname = Utils.findRequiredViewAsType(source, R.id.name_surname, "field 'nameSurname'", MaterialEditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", MaterialEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", MaterialEditText.class);
    // The date field is both a bound field and a click target, so a tap on it opens the day
    // picker.
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onDateClick'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", MaterialEditText.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.time, "field 'time' and method 'onTimeClick'");
    target.time = Utils.castView(view, R.id.time, "field 'time'", MaterialEditText.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttoncontinue, "field 'buttoncontinue' and method 'onClick'");
    target.buttoncontinue = Utils.castView(view, R.id.buttoncontinue, "field 'buttoncontinue'", TextView.class);
    // Each clickable view is stored because unbind nulls the target's fields before it detaches
    // the listeners.
    buttoncontinueView = view;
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
    // This guard is what turns a repeated unbind into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameSurname = null;
    target.address = null;
    target.phone = null;
    target.date = null;
    target.time = null;
    target.buttoncontinue = null;

    // Detaching the listeners releases the anonymous classes, which capture the final target.
    dateView.setOnClickListener(null);
    dateView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    buttoncontinueView.setOnClickListener(null);
    buttoncontinueView = null;

    this.target = null;
  }
}
