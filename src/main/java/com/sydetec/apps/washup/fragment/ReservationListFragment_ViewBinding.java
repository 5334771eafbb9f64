/*
 * Connects ReservationListFragment to its layout: the constructor finds res_list and res_list_old
 * in the inflated view and assigns them to the fragment's fields, and unbind sets both back to
 * null.
 */
package com.sydetec.apps.washup.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydetec.apps.washup.R;

public class ReservationListFragment_ViewBinding<T extends ReservationListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ReservationListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.resList = Utils.findRequiredViewAsType(source, R.id.res_list, "field 'resList'", RecyclerView.class);
    target.resListOld = Utils.findRequiredViewAsType(source, R.id.res_list_old, "field 'resListOld'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.resList = null;
    target.resListOld = null;

    this.target = null;
  }
}
