/*
 * Binds the five view fields of a SellingAdapter.ViewHolder from a source view by resource id and
 * returns an unbinder that clears them again. bind looks up each required view, casts it to the
 * field's declared type and assigns it; the unbinder from createUnbinder holds the target until
 * unbind sets every field back to null. An unbinder can be used once.
 */
package com.norvenor.kny.shimeji.view.shop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norvenor.kny.shimeji.R;

public class SellingAdapter$ViewHolder$$ViewBinder<T extends SellingAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup and only returned once all five fields are assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field, so a missing id in the inflated layout fails with a
    // message pointing at it.
    view = finder.findRequiredView(source, R.id.featured_photo, "field 'featuredPhoto'");
    target.featuredPhoto = finder.castView(view, R.id.featured_photo, "field 'featuredPhoto'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.tv_explore, "field 'tvExplore'");
    target.tvExplore = finder.castView(view, R.id.tv_explore, "field 'tvExplore'");
    view = finder.findRequiredView(source, R.id.tv_sale, "field 'tvSale'");
    target.tvSale = finder.castView(view, R.id.tv_sale, "field 'tvSale'");
    return unbinder;
  }

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  public static class InnerUnbinder<T extends SellingAdapter.ViewHolder> implements Unbinder {
    public T target;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes a second unbind throw here instead of silently
      // repeating.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Kept public and non-final, apart from the final unbind(), so a subclass can clear more
     * fields while the single-use check still runs first.
     */
    public void unbind(T target) {
      target.featuredPhoto = null;
      target.tvName = null;
      target.tvCost = null;
      target.tvExplore = null;
      target.tvSale = null;
    }
  }
}
