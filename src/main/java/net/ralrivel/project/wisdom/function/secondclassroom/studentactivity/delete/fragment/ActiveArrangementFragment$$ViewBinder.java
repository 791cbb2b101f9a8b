/*
 * Connects the fragment's RecyclerView field to the view with id rv_active_arrangement in the
 * inflated layout, and returns an unbinder that later clears that field. bind finds the view in
 * the source, casts it and stores it on the target. unbind may run only once: a second call finds
 * the target already cleared and throws.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class ActiveArrangementFragment$$ViewBinder<T extends ActiveArrangementFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_active_arrangement, "field 'mActiveArrangementRv'");
    target.mActiveArrangementRv = finder.castView(view, R.id.rv_active_arrangement, "field 'mActiveArrangementRv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ActiveArrangementFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference marks the bindings as cleared, which the null check above relies
      // on.
      target = null;
    }

    protected void unbind(T target) {
      target.mActiveArrangementRv = null;
    }
  }
}
