/*
 * Wires the shop screen's recycler view and loading overlay into activity fields and hooks the
 * back button to OnBtnBackClick. The InnerUnbinder keeps the back button so unbind can clear its
 * listener along with both fields; a second unbind throws, since target is already null.
 */
package com.norvenor.kny.shimeji.view.shop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norvenor.kny.shimeji.R;

public class SellingActivity$$ViewBinder<T extends com.norvenor.kny.shimeji.view.shop.SellingActivity> implements ViewBinder<T> {
  /** Creates a unbinder for the specified target. */
  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is missing from the source layout.
    target.mLvShopping = finder.castView(finder.findRequiredView(source, R.id.lv_shopping, "field 'mLvShopping'"), R.id.lv_shopping, "field 'mLvShopping'");
    target.mLoadingView = finder.castView(finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
    unbinder.btnBack = finder.findRequiredView(source, R.id.btn_back, "method 'OnBtnBackClick'");
    // The debouncing listener ignores a click that comes right after a handled one, so rapid taps
    // call OnBtnBackClick once.
    unbinder.btnBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnBackClick();
      }
    });
    return unbinder;
  }

  /** Unbinder; call {@link #unbind()} to clear references. */
  public static class InnerUnbinder<T extends com.norvenor.kny.shimeji.view.shop.SellingActivity> implements Unbinder {
    public T target;

    public View btnBack;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target is what makes a later unbind call fail.
      target = null;
    }

    public void unbind(T target) {
      target.mLvShopping = null;
      target.mLoadingView = null;
      // Removes the click handler that captured target.
      btnBack.setOnClickListener(null);
    }
  }
}
