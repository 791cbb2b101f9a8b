/*
 * Wires ActiveDetailsActivity's view fields and click handling to its inflated layout through
 * ButterKnife's Finder, and returns an Unbinder that undoes that wiring. bind looks up each
 * required id under source, casts the view to the field's declared type and stores it on the
 * target. Seven of the views also get a DebouncingOnClickListener, and every one of those
 * listeners forwards the clicked view to the target's single onClick method. Those seven views are
 * recorded on the InnerUnbinder so that unbind can later detach their listeners and then clear
 * every field that bind set. unbind works once per bind; a second call throws.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

/**
 * The bound on T lets this binder accept ActiveDetailsActivity or any subclass of it, while still
 * assigning the activity's package-visible fields directly.
 */
public class ActiveDetailsActivity$$ViewBinder<T extends ActiveDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found; createUnbinder decides its concrete type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is not found under source and names the field from the
    // description in its message, so a layout lacking any of these ids stops bind at that lookup;
    // castView likewise throws when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.rl_audit_not_passed, "field 'mAuditNotPassedRl'");
    target.mAuditNotPassedRl = finder.castView(view, R.id.rl_audit_not_passed, "field 'mAuditNotPassedRl'");
    view = finder.findRequiredView(source, R.id.iv_active_detail_bg, "field 'mActiveDetailsIv'");
    target.mActiveDetailsIv = finder.castView(view, R.id.iv_active_detail_bg, "field 'mActiveDetailsIv'");
    view = finder.findRequiredView(source, R.id.ll_btn_container, "field 'mBtnContainerLl'");
    target.mBtnContainerLl = finder.castView(view, R.id.ll_btn_container, "field 'mBtnContainerLl'");
    // When an id backs both a field and a handler, the lookup description names both, while the
    // cast description names only the field, because only the field is typed.
    view = finder.findRequiredView(source, R.id.participant_container, "field 'mParticipantRl' and method 'onClick'");
    target.mParticipantRl = finder.castView(view, R.id.participant_container, "field 'mParticipantRl'");
    // This view has to be stored here because the local variable view is overwritten by the next
    // lookup, and unbind needs it to remove the listener.
    unbinder.participantContainerView = view;
    // The debouncing listener ignores a further click that arrives before it re-enables itself on
    // the main thread, so a double tap reaches onClick once; the handler receives the clicked
    // view, and onClick tells the sources apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_signer_kind, "field 'mSignerKindTv'");
    target.mSignerKindTv = finder.castView(view, R.id.tv_signer_kind, "field 'mSignerKindTv'");
    view = finder.findRequiredView(source, R.id.ll_signed_container, "field 'mSignedContainerLl'");
    target.mSignedContainerLl = finder.castView(view, R.id.ll_signed_container, "field 'mSignedContainerLl'");
    view = finder.findRequiredView(source, R.id.bt_evaluate, "field 'mEvaluate' and method 'onClick'");
    target.mEvaluate = finder.castView(view, R.id.bt_evaluate, "field 'mEvaluate'");
    unbinder.btEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_sign, "field 'mSign' and method 'onClick'");
    target.mSign = finder.castView(view, R.id.bt_sign, "field 'mSign'");
    unbinder.btSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_enclosure_container, "field 'mEnclosureContainer' and method 'onClick'");
    target.mEnclosureContainer = finder.castView(view, R.id.rl_enclosure_container, "field 'mEnclosureContainer'");
    unbinder.enclosureContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_enclosure_num, "field 'mActiveEnclosureNum'");
    target.mActiveEnclosureNum = finder.castView(view, R.id.tv_enclosure_num, "field 'mActiveEnclosureNum'");
    view = finder.findRequiredView(source, R.id.iv_certificate_merit, "field 'mCertificateMerit'");
    target.mCertificateMerit = finder.castView(view, R.id.iv_certificate_merit, "field 'mCertificateMerit'");
    view = finder.findRequiredView(source, R.id.tv_active_score, "field 'mTVActiveScore'");
    target.mTVActiveScore = finder.castView(view, R.id.tv_active_score, "field 'mTVActiveScore'");
    view = finder.findRequiredView(source, R.id.tv_active_title_finish, "field 'mActiveTitleFinish'");
    target.mActiveTitleFinish = finder.castView(view, R.id.tv_active_title_finish, "field 'mActiveTitleFinish'");
    view = finder.findRequiredView(source, R.id.iv_active_finish, "field 'mActiveFinish'");
    target.mActiveFinish = finder.castView(view, R.id.iv_active_finish, "field 'mActiveFinish'");
    view = finder.findRequiredView(source, R.id.rl_active_finish_pre, "field 'mActiveFinishPre'");
    target.mActiveFinishPre = finder.castView(view, R.id.rl_active_finish_pre, "field 'mActiveFinishPre'");
    view = finder.findRequiredView(source, R.id.tv_active_title, "field 'mActiveTitle'");
    target.mActiveTitle = finder.castView(view, R.id.tv_active_title, "field 'mActiveTitle'");
    view = finder.findRequiredView(source, R.id.tv_active_time, "field 'mActiveTime'");
    target.mActiveTime = finder.castView(view, R.id.tv_active_time, "field 'mActiveTime'");
    view = finder.findRequiredView(source, R.id.tv_active_person, "field 'mActivePerson'");
    target.mActivePerson = finder.castView(view, R.id.tv_active_person, "field 'mActivePerson'");
    view = finder.findRequiredView(source, R.id.iv_participant_one, "field 'mParticipantOne'");
    target.mParticipantOne = finder.castView(view, R.id.iv_participant_one, "field 'mParticipantOne'");
    view = finder.findRequiredView(source, R.id.iv_participant_two, "field 'mParticipantTwo'");
    target.mParticipantTwo = finder.castView(view, R.id.iv_participant_two, "field 'mParticipantTwo'");
    view = finder.findRequiredView(source, R.id.iv_participant_three, "field 'mParticipantThree'");
    target.mParticipantThree = finder.castView(view, R.id.iv_participant_three, "field 'mParticipantThree'");
    view = finder.findRequiredView(source, R.id.bg_icon, "field 'mBgIcon'");
    target.mBgIcon = finder.castView(view, R.id.bg_icon, "field 'mBgIcon'");
    view = finder.findRequiredView(source, R.id.tv_active_total_person, "field 'mActiveTotalPerson'");
    target.mActiveTotalPerson = finder.castView(view, R.id.tv_active_total_person, "field 'mActiveTotalPerson'");
    view = finder.findRequiredView(source, R.id.tl_active_tab, "field 'mActiveTab'");
    target.mActiveTab = finder.castView(view, R.id.tl_active_tab, "field 'mActiveTab'");
    view = finder.findRequiredView(source, R.id.vp_container, "field 'mActiveVPContainer'");
    target.mActiveVPContainer = finder.castView(view, R.id.vp_container, "field 'mActiveVPContainer'");
    view = finder.findRequiredView(source, R.id.bt_sign_up, "field 'mSignUpBtn' and method 'onClick'");
    target.mSignUpBtn = finder.castView(view, R.id.bt_sign_up, "field 'mSignUpBtn'");
    unbinder.btSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.ll_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.bt_appointment, "field 'mAppointment' and method 'onClick'");
    target.mAppointment = finder.castView(view, R.id.bt_appointment, "field 'mAppointment'");
    unbinder.btAppointmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar, "field 'appBarLayout'");
    // target.view is the activity's field of that name; it is distinct from the local variable
    // view that is reused for each lookup.
    view = finder.findRequiredView(source, R.id.active_title, "field 'view'");
    target.view = finder.castView(view, R.id.active_title, "field 'view'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.rl_active_finished, "field 'mActiveFinishedRl'");
    target.mActiveFinishedRl = finder.castView(view, R.id.rl_active_finished, "field 'mActiveFinishedRl'");
    view = finder.findRequiredView(source, R.id.tv_award, "field 'mAwardTv'");
    target.mAwardTv = finder.castView(view, R.id.tv_award, "field 'mAwardTv'");
    view = finder.findRequiredView(source, R.id.ll_award_container, "field 'mAwardContainerLl'");
    target.mAwardContainerLl = finder.castView(view, R.id.ll_award_container, "field 'mAwardContainerLl'");
    // This id has a click handler but no field, so the view is neither cast nor assigned; only its
    // listener is set, and the view is kept for unbind.
    view = finder.findRequiredView(source, R.id.iv_audit_not_passed, "method 'onClick'");
    unbinder.auditCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller has to keep this unbinder in order to release the bindings later.
    return unbinder;
  }

  /**
   * This factory can be overridden, so a subclass binder can return an InnerUnbinder subclass that
   * also clears its own extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target together with the seven clickable views, so that the bindings can be undone
   * from this object alone.
   */
  protected static class InnerUnbinder<T extends ActiveDetailsActivity> implements Unbinder {
    /**
     * This reference becomes null after the first unbind, and that null is how a repeated call is
     * detected.
     */
    private T target;

    /**
     * Each of these view fields is set in bind right after the matching lookup, and unbind reads
     * it back to detach that view's click listener.
     */
    View participantContainerView;

    View btEvaluateView;

    View btSignView;

    View enclosureContainerView;

    View btSignUpView;

    View btAppointmentView;

    View auditCloseView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * This method is final so that the once-only guard always runs; subclasses extend unbind(T)
     * instead.
     */
    @Override
    public final void unbind() {
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Releasing the reference means this unbinder no longer keeps the activity reachable.
      target = null;
    }

    /**
     * Clears the fields in the same order that bind set them; for each clickable view the listener
     * is removed before the field is nulled, so the view stops holding a callback into the target.
     */
    protected void unbind(T target) {
      target.mAuditNotPassedRl = null;
      target.mActiveDetailsIv = null;
      target.mBtnContainerLl = null;
      participantContainerView.setOnClickListener(null);
      target.mParticipantRl = null;
      target.mSignerKindTv = null;
      target.mSignedContainerLl = null;
      btEvaluateView.setOnClickListener(null);
      target.mEvaluate = null;
      btSignView.setOnClickListener(null);
      target.mSign = null;
      enclosureContainerView.setOnClickListener(null);
      target.mEnclosureContainer = null;
      target.mActiveEnclosureNum = null;
      target.mCertificateMerit = null;
      target.mTVActiveScore = null;
      target.mActiveTitleFinish = null;
      target.mActiveFinish = null;
      target.mActiveFinishPre = null;
      target.mActiveTitle = null;
      target.mActiveTime = null;
      target.mActivePerson = null;
      target.mParticipantOne = null;
      target.mParticipantTwo = null;
      target.mParticipantThree = null;
      target.mBgIcon = null;
      target.mActiveTotalPerson = null;
      target.mActiveTab = null;
      target.mActiveVPContainer = null;
      btSignUpView.setOnClickListener(null);
      target.mSignUpBtn = null;
      target.mContainer = null;
      btAppointmentView.setOnClickListener(null);
      target.mAppointment = null;
      target.appBarLayout = null;
      target.view = null;
      target.mToolBar = null;
      target.mActiveFinishedRl = null;
      target.mAwardTv = null;
      target.mAwardContainerLl = null;
      // This view has no field on the target, so removing its listener is the whole cleanup for
      // it.
      auditCloseView.setOnClickListener(null);
    }
  }
}
