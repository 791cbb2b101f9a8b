/*
 * Wires the views of ActiveMemberActivity. bind looks up the search box and the member list by id
 * in the given source, casts each one and stores it in the activity's field, then returns an
 * unbinder. That unbinder later sets both fields back to null and can be used only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.wisdom.R;

public class ActiveMemberActivity$$ViewBinder<T extends ActiveMemberActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing instead of returning null, so both fields
    // hold views once bind returns.
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.member_rv, "field 'mMemberRv'");
    target.mMemberRv = finder.castView(view, R.id.member_rv, "field 'mMemberRv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ActiveMemberActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after the first call is what sends a second call into this
      // exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mSearchEt = null;
      target.mMemberRv = null;
    }
  }
}
