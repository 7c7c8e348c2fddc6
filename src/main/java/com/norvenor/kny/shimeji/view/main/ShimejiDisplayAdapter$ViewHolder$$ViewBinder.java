/*
 * Connects the two views of one sticker row to its holder's fields and later clears them. bind()
 * looks up each required view by id, casts it to the field's type, and returns an InnerUnbinder
 * that holds the target. Calling unbind() nulls both fields.
 */
package com.norvenor.kny.shimeji.view.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norvenor.kny.shimeji.R;

public class ShimejiDisplayAdapter$ViewHolder$$ViewBinder<T extends ShimejiDisplayAdapter.ViewHolder> implements ViewBinder<T> {

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description in its message if the layout has no view
    // with this id, so a renamed id shows up when the row is bound.
    view = finder.findRequiredView(source, R.id.img_gif, "field 'mImgGif'");
    target.mImgGif = finder.castView(view, R.id.img_gif, "field 'mImgGif'");
    view = finder.findRequiredView(source, R.id.img_remove, "field 'mBtnRemove'");
    target.mBtnRemove = finder.castView(view, R.id.img_remove, "field 'mBtnRemove'");
    return unbinder;
  }

  public static class InnerUnbinder<T extends ShimejiDisplayAdapter.ViewHolder> implements Unbinder {
    public T target;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() call throws because target is nulled right after the first, so each
      // unbinder clears its holder only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    public void unbind(T target) {
      target.mImgGif = null;
      target.mBtnRemove = null;
    }
  }
}
