/*
 * Binds the five required views of ActiveSceneFragment by id: two header layouts, two
 * RecyclerViews and the scroll container. findRequiredView fails on the first id that is absent
 * from the source. The returned InnerUnbinder holds the fragment until unbind, which nulls all
 * five fields and then drops the target, so a second unbind throws.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class ActiveSceneFragment$$ViewBinder<T extends ActiveSceneFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, and subclasses can replace it by overriding
    // createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.time_ll_scene, "field 'mTimeLlSceneLl'");
    target.mTimeLlSceneLl = finder.castView(view, R.id.time_ll_scene, "field 'mTimeLlSceneLl'");
    view = finder.findRequiredView(source, R.id.rv_scene_container, "field 'mSceneContainerRv'");
    target.mSceneContainerRv = finder.castView(view, R.id.rv_scene_container, "field 'mSceneContainerRv'");
    view = finder.findRequiredView(source, R.id.time_ll, "field 'mTimeLl'");
    target.mTimeLl = finder.castView(view, R.id.time_ll, "field 'mTimeLl'");
    view = finder.findRequiredView(source, R.id.rv_review_container, "field 'mReviewContainerRv'");
    target.mReviewContainerRv = finder.castView(view, R.id.rv_review_container, "field 'mReviewContainerRv'");
    view = finder.findRequiredView(source, R.id.sv_container, "field 'mContainerSv'");
    target.mContainerSv = finder.castView(view, R.id.sv_container, "field 'mContainerSv'");
    // If a lookup fails, the fields bound before it stay set on the target, because no cleanup
    // runs on that path.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ActiveSceneFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against unbinding twice, and the target is cleared only after every field has been
      // nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTimeLlSceneLl = null;
      target.mSceneContainerRv = null;
      target.mTimeLl = null;
      target.mReviewContainerRv = null;
      target.mContainerSv = null;
    }
  }
}
