/*
 * Connects EvaluateActivity to its layout. bind stores the three rating rows in the activity's
 * fields and attaches click listeners to the back image and the commit button, which forward to
 * evaluateBack and evaluateCommit. The two clickable views have no field on the activity, so the
 * unbinder keeps them itself; unbind needs them to remove the listeners. DebouncingOnClickListener
 * ignores repeated clicks that arrive in quick succession, so a double tap on commit runs
 * evaluateCommit only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ll_active_atmosphere, "field 'mActiveAtmosphereLl'");
    target.mActiveAtmosphereLl = finder.castView(view, R.id.ll_active_atmosphere, "field 'mActiveAtmosphereLl'");
    view = finder.findRequiredView(source, R.id.ll_evaluate_active_effect, "field 'mEvaluateActiveEffectLl'");
    target.mEvaluateActiveEffectLl = finder.castView(view, R.id.ll_evaluate_active_effect, "field 'mEvaluateActiveEffectLl'");
    view = finder.findRequiredView(source, R.id.ll_evaluate_active_organization, "field 'mEvaluateActiveOrganizationLl'");
    target.mEvaluateActiveOrganizationLl = finder.castView(view, R.id.ll_evaluate_active_organization, "field 'mEvaluateActiveOrganizationLl'");
    view = finder.findRequiredView(source, R.id.iv_evaluate_back, "method 'evaluateBack'");
    // Kept only here, so that unbind can remove this listener later.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluateBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_evaluate_commit, "method 'evaluateCommit'");
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluateCommit();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends EvaluateActivity> implements Unbinder {
    private T target;

    View backView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after the first unbind makes a repeated call fail here instead of
      // touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mActiveAtmosphereLl = null;
      target.mEvaluateActiveEffectLl = null;
      target.mEvaluateActiveOrganizationLl = null;
      // Removing the listeners drops their reference to the activity; otherwise the back and
      // commit views would keep calling into it.
      backView.setOnClickListener(null);
      commitView.setOnClickListener(null);
    }
  }
}
