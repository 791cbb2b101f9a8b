/*
 * Connects a RelatedActiveFragment to its inflated views. bind looks up the required recycler view
 * by id, casts it and stores it in the fragment's field, then returns an unbinder that later
 * clears that field again.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class RelatedActiveFragment$$ViewBinder<T extends RelatedActiveFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_relaterd_active, "field 'mRelaterdActiveRv'");
    target.mRelaterdActiveRv = finder.castView(view, R.id.rv_relaterd_active, "field 'mRelaterdActiveRv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RelatedActiveFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: a second call finds target already null and throws, so each
      // result of bind must be released at most once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRelaterdActiveRv = null;
    }
  }
}
