/*
 * Connects SignUpActivity's two role radio buttons and its commit button to the activity. The
 * radio buttons are stored in fields, and all three views forward clicks to the single onClick
 * method, which tells them apart by id. The unbinder also keeps each clickable view so that unbind
 * can remove its listener; unbind also clears the two fields and works only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the method, so the error for a missing view reports
    // both uses.
    view = finder.findRequiredView(source, R.id.rb_participant, "field 'mParticipantRbtn' and method 'onClick'");
    target.mParticipantRbtn = finder.castView(view, R.id.rb_participant, "field 'mParticipantRbtn'");
    unbinder.participantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_observer, "field 'mObserverRbtn' and method 'onClick'");
    target.mObserverRbtn = finder.castView(view, R.id.rb_observer, "field 'mObserverRbtn'");
    unbinder.observerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The commit button has no field on the activity; this unbinder holds its only reference.
    view = finder.findRequiredView(source, R.id.btn_sign_up_commit, "method 'onClick'");
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SignUpActivity> implements Unbinder {
    private T target;

    View participantView;

    View observerView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after the first call makes any repeat call throw here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * After this runs, clicks on any of the three views no longer reach the activity.
     */
    protected void unbind(T target) {
      participantView.setOnClickListener(null);
      target.mParticipantRbtn = null;
      observerView.setOnClickListener(null);
      target.mObserverRbtn = null;
      commitView.setOnClickListener(null);
    }
  }
}
