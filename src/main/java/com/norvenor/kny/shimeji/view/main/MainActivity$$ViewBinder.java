/*
 * Connects MainActivity to its layout: it looks up six views into the activity's fields, then
 * attaches click handlers to eleven buttons. Each handler forwards the click to a matching
 * activity method. Call bind once, after the activity's content view is set, because every lookup
 * is required and fails if the id is missing. bind returns an InnerUnbinder that records the
 * target and each clicked view. Its unbind later nulls the six fields and removes the eleven
 * listeners, in that order, and refuses a second call.
 */
package com.norvenor.kny.shimeji.view.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norvenor.kny.shimeji.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each click view found below can be stored
    // in it for listener removal at unbind time.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the layout has no such id, and
    // castView casts the found view to the field's declared type. Each field is therefore non-null
    // after bind returns.
    target.mLvGifSticker = finder.castView(finder.findRequiredView(source, R.id.lv_gif_sticker, "field 'mLvGifSticker'"), R.id.lv_gif_sticker, "field 'mLvGifSticker'");
    target.mSwtEnable = finder.castView(finder.findRequiredView(source, R.id.swt_enable, "field 'mSwtEnable'"), R.id.swt_enable, "field 'mSwtEnable'");
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mDrawerLayout = finder.castView(finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'");
    target.imgLogo = finder.castView(finder.findRequiredView(source, R.id.logo, "field 'imgLogo'"), R.id.logo, "field 'imgLogo'");
    target.imgBg = finder.castView(finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'"), R.id.img_bg, "field 'imgBg'");
    // The activity keeps no field for click-only buttons, so the view is stored on the unbinder
    // instead; without it unbind could not clear this listener.
    view = finder.findRequiredView(source, R.id.btn_nav_remove_ads, "method 'onBtnRemoveAdsClicked'");
    unbinder.btnRemoveAds = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls the target method
    // only once. The final target is captured here and stays reachable until the listener is
    // removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnRemoveAdsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onBtnAddClicked'");
    unbinder.btnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_more_app, "method 'OnNavMoreAppClick'");
    unbinder.btnNavMoreApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNavMoreAppClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_rate, "method 'OnNavRateClick'");
    unbinder.btnNavRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNavRateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_share, "method 'OnNavShareClick'");
    unbinder.btnNavShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNavShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_info, "method 'OnNavInfoClick'");
    unbinder.btnNavInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNavInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_fb, "method 'OnNavFbClick'");
    unbinder.btnNavFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNavFbClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "method 'OnNavCloseClick'");
    unbinder.btnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNavCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_youtube, "method 'OnYoutubeClick'");
    unbinder.btnYoutube = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnYoutubeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fb_like, "method 'OnFacebookLikeClick'");
    unbinder.btnFbLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnFacebookLikeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shopping, "method 'OnBtnShoppingClick'");
    unbinder.btnShopping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnShoppingClick();
      }
    });
    // The caller keeps this object and must call unbind on it to release the views and the
    // captured activity.
    return unbinder;
  }

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity plus the eleven click views, so unbinding can undo exactly what bind
   * set up.
   */
  public static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    public T target;

    public View btnRemoveAds;

    public View btnAdd;

    public View btnNavMoreApp;

    public View btnNavRate;

    public View btnNavShare;

    public View btnNavInfo;

    public View btnNavFb;

    public View btnClose;

    public View btnYoutube;

    public View btnFbLike;

    public View btnShopping;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A non-null target marks a live binding, so a second unbind throws instead of touching
      // views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing runs while the target is still set; target is nulled afterwards, which marks the
      // binding as released.
      unbind(target);
      target = null;
    }

    /**
     * Performs no state check of its own, so calling it directly bypasses the already-cleared
     * guard in unbind().
     */
    public void unbind(T target) {
      target.mLvGifSticker = null;
      target.mSwtEnable = null;
      target.mToolbar = null;
      target.mDrawerLayout = null;
      target.imgLogo = null;
      target.imgBg = null;

      // Removing each listener drops the anonymous click handlers, which hold references to the
      // activity.
      btnRemoveAds.setOnClickListener(null);
      btnAdd.setOnClickListener(null);
      btnNavMoreApp.setOnClickListener(null);
      btnNavRate.setOnClickListener(null);
      btnNavShare.setOnClickListener(null);
      btnNavInfo.setOnClickListener(null);
      btnNavFb.setOnClickListener(null);
      btnClose.setOnClickListener(null);
      btnYoutube.setOnClickListener(null);
      btnFbLike.setOnClickListener(null);
      btnShopping.setOnClickListener(null);
    }
  }
}
