/*
 * Wires the announcement list view into an ActiveNoticeFragment and returns an Unbinder that later
 * clears it. bind looks up the required RecyclerView by id in the source, casts it and stores it
 * on the target. InnerUnbinder keeps the target until unbind, which nulls the field and then drops
 * the target reference.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class ActiveNoticeFragment$$ViewBinder<T extends ActiveNoticeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, and a subclass can supply its own through the
    // protected createUnbinder hook.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_active_notice, "field 'mActiveNoticeRv'");
    target.mActiveNoticeRv = finder.castView(view, R.id.rv_active_notice, "field 'mActiveNoticeRv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ActiveNoticeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so a second call fails loudly instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mActiveNoticeRv = null;
    }
  }
}
