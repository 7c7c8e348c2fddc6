/*
 * Connects PremiumActivity's plan cards and price labels to its fields and routes taps on them to
 * its purchase and close methods. bind() handles the views in pairs, a clickable card followed by
 * its price text, then the close button, which gets only a click handler. Each clickable view is
 * also kept on the InnerUnbinder so unbind() can remove its listener, and the field-backed views
 * are nulled on the activity.
 */
package com.norvenor.kny.shimeji.view.premium;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norvenor.kny.shimeji.R;

public class PremiumActivity$$ViewBinder<T extends PremiumActivity> implements ViewBinder<T> {

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_vip_12, "field 'btnVip12' and method 'buyVip12'");
    target.btnVip12 = finder.castView(view, R.id.btn_vip_12, "field 'btnVip12'");
    // The view is stored on the unbinder because unbind() needs it to remove the listener after
    // the activity's field has been nulled.
    unbinder.btnVip12 = view;
    // DebouncingOnClickListener from ButterKnife ignores further clicks that arrive right after
    // one it has accepted, so a fast double tap starts one purchase flow, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buyVip12();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_12_price, "field 'tvVip12Price'");
    target.tvVip12Price = finder.castView(view, R.id.tv_vip_12_price, "field 'tvVip12Price'");
    view = finder.findRequiredView(source, R.id.btn_vip_6, "field 'btnVip6' and method 'buyVip6'");
    target.btnVip6 = finder.castView(view, R.id.btn_vip_6, "field 'btnVip6'");
    unbinder.btnVip6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buyVip6();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_6_price, "field 'tvVip6Price'");
    target.tvVip6Price = finder.castView(view, R.id.tv_vip_6_price, "field 'tvVip6Price'");
    view = finder.findRequiredView(source, R.id.btn_vip_3, "field 'btnVip3' and method 'buyVip3'");
    target.btnVip3 = finder.castView(view, R.id.btn_vip_3, "field 'btnVip3'");
    unbinder.btnVip3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buyVip3();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_3_price, "field 'tvVip3Price'");
    target.tvVip3Price = finder.castView(view, R.id.tv_vip_3_price, "field 'tvVip3Price'");
    view = finder.findRequiredView(source, R.id.btn_vip_1, "field 'btnVip1' and method 'buyVip1'");
    target.btnVip1 = finder.castView(view, R.id.btn_vip_1, "field 'btnVip1'");
    unbinder.btnVip1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buyVip1();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_1_price, "field 'tvVip1Price'");
    target.tvVip1Price = finder.castView(view, R.id.tv_vip_1_price, "field 'tvVip1Price'");
    // The close button has no field on the activity, only a click method, so the unbinder's
    // reference is the only handle used to clear its listener later.
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onBtnBackClick'");
    unbinder.btnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnBackClick();
      }
    });
    return unbinder;
  }

  public static class InnerUnbinder<T extends PremiumActivity> implements Unbinder {
    public T target;

    /**
     * These views hold the click-bound buttons independently of the activity's fields; btnClose is
     * the only one with no matching field.
     */
    public View btnVip12;

    public View btnVip6;

    public View btnVip3;

    public View btnVip1;

    public View btnClose;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target works as the cleared flag, so a second unbind() throws IllegalStateException rather
      // than touching views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed from the stored views first, so the handlers no longer hold the
     * activity. Then the activity's fields are nulled. btnClose only has its listener cleared
     * because it never had a field.
     */
    public void unbind(T target) {
      btnVip12.setOnClickListener(null);
      target.btnVip12 = null;
      target.tvVip12Price = null;
      btnVip6.setOnClickListener(null);
      target.btnVip6 = null;
      target.tvVip6Price = null;
      btnVip3.setOnClickListener(null);
      target.btnVip3 = null;
      target.tvVip3Price = null;
      btnVip1.setOnClickListener(null);
      target.btnVip1 = null;
      target.tvVip1Price = null;
      btnClose.setOnClickListener(null);
    }
  }
}
