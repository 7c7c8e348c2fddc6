/*
 * Wires the views of the shimeji settings screen into its activity fields and hooks its save
 * button, then undoes that wiring on request. bind looks up each required view by id in the
 * source, casts it into the matching target field, and keeps the save button in an InnerUnbinder
 * so its click listener can later be removed. unbind clears the fields and listener; it can run
 * only once, because a second call finds target already null and throws.
 */
package com.norvenor.kny.shimeji.view.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norvenor.kny.shimeji.R;

public class ShimejiSettingActivity$$ViewBinder<T extends com.norvenor.kny.shimeji.view.setting.ShimejiSettingActivity> implements ViewBinder<T> {
  /** Creates a unbinder for the specified target. */
  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from the source, so the layout must contain
    // all four field ids plus the save button.
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mGifLayout = finder.castView(finder.findRequiredView(source, R.id.gif_layout, "field 'mGifLayout'"), R.id.gif_layout, "field 'mGifLayout'");
    target.mSkbSize = finder.castView(finder.findRequiredView(source, R.id.skb_size, "field 'mSkbSize'"), R.id.skb_size, "field 'mSkbSize'");
    target.imgBg = finder.castView(finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'"), R.id.img_bg, "field 'imgBg'");
    unbinder.btnSave = finder.findRequiredView(source, R.id.btn_save, "method 'onBtnSaveClicked'");
    // The debouncing listener ignores a click that arrives right after a handled one, so a quick
    // double tap calls onBtnSaveClicked only once.
    unbinder.btnSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnSaveClicked();
      }
    });
    return unbinder;
  }

  /** Unbinder; call {@link #unbind()} to clear references. */
  public static class InnerUnbinder<T extends com.norvenor.kny.shimeji.view.setting.ShimejiSettingActivity> implements Unbinder {
    public T target;

    public View btnSave;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Setting target to null after the first unbind is what makes a repeated call fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    public void unbind(T target) {
      target.mToolbar = null;
      target.mGifLayout = null;
      target.mSkbSize = null;
      target.imgBg = null;
      // Clearing the listener drops the anonymous click handler, which captured target.
      btnSave.setOnClickListener(null);
    }
  }
}
