/*
 * Wires each view field of ActiveArrangementFragmentCopy to its view in an inflated layout and
 * returns an object that later clears them. bind looks up every required view by resource id in
 * the source, casts it to the field's type and stores it on the target, then returns the
 * InnerUnbinder made by createUnbinder. Calling unbind on that object nulls the same eighteen
 * fields and drops its reference to the target, so each set of bindings can be released only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import me.codeboy.android.aligntextview.AlignTextView;

import net.ralrivel.project.wisdom.R;

public class ActiveArrangementFragmentCopy$$ViewBinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment.ActiveArrangementFragmentCopy> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so it holds the target from the start; if a lookup
    // below throws, it is never returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One View variable is reused for every lookup; each found view is kept only through the typed
    // field it is cast into.
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted
    // field name goes into its error message, so a layout missing any of these ids stops binding
    // at the first missing one.
    view = finder.findRequiredView(source, R.id.ns_active, "field 'mNsActiveSv'");
    // castView converts to the field's declared type, here a NestedScrollView; a view of another
    // type under this id makes it fail, again naming the field in the message.
    target.mNsActiveSv = finder.castView(view, R.id.ns_active, "field 'mNsActiveSv'");
    view = finder.findRequiredView(source, R.id.tv_sign_up_time_content, "field 'mSignUpTimeTv'");
    target.mSignUpTimeTv = finder.castView(view, R.id.tv_sign_up_time_content, "field 'mSignUpTimeTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_up_range_content, "field 'mSignUpRangeTv'");
    target.mSignUpRangeTv = finder.castView(view, R.id.tv_sign_up_range_content, "field 'mSignUpRangeTv'");
    view = finder.findRequiredView(source, R.id.tv_large_scale_project_content, "field 'mLargeScaleProjectTv'");
    target.mLargeScaleProjectTv = finder.castView(view, R.id.tv_large_scale_project_content, "field 'mLargeScaleProjectTv'");
    view = finder.findRequiredView(source, R.id.tv_activity_classification_content, "field 'mClassificationTv'");
    target.mClassificationTv = finder.castView(view, R.id.tv_activity_classification_content, "field 'mClassificationTv'");
    view = finder.findRequiredView(source, R.id.tv_form_of_activity_content, "field 'mFormOfActivityTv'");
    target.mFormOfActivityTv = finder.castView(view, R.id.tv_form_of_activity_content, "field 'mFormOfActivityTv'");
    view = finder.findRequiredView(source, R.id.tv_organization_form_content, "field 'mOrganizationFormTv'");
    target.mOrganizationFormTv = finder.castView(view, R.id.tv_organization_form_content, "field 'mOrganizationFormTv'");
    view = finder.findRequiredView(source, R.id.tv_activity_score_content, "field 'mActivityScoreTv'");
    target.mActivityScoreTv = finder.castView(view, R.id.tv_activity_score_content, "field 'mActivityScoreTv'");
    view = finder.findRequiredView(source, R.id.tv_sponsor_content, "field 'mSponsorTv'");
    target.mSponsorTv = finder.castView(view, R.id.tv_sponsor_content, "field 'mSponsorTv'");
    view = finder.findRequiredView(source, R.id.tv_organizer_content, "field 'mOrganizerTv'");
    target.mOrganizerTv = finder.castView(view, R.id.tv_organizer_content, "field 'mOrganizerTv'");
    // The RecyclerView and AlignTextView fields below follow the same find-then-cast pattern; the
    // cast type comes from the field each result is assigned to.
    view = finder.findRequiredView(source, R.id.rv_child_active_container, "field 'mChildActiveContainerRv'");
    target.mChildActiveContainerRv = finder.castView(view, R.id.rv_child_active_container, "field 'mChildActiveContainerRv'");
    view = finder.findRequiredView(source, R.id.tv_review, "field 'mReviewtv'");
    target.mReviewtv = finder.castView(view, R.id.tv_review, "field 'mReviewtv'");
    view = finder.findRequiredView(source, R.id.rv_person_kind, "field 'mPersonKindRv'");
    target.mPersonKindRv = finder.castView(view, R.id.rv_person_kind, "field 'mPersonKindRv'");
    view = finder.findRequiredView(source, R.id.rv_mobile, "field 'mMobileRv'");
    target.mMobileRv = finder.castView(view, R.id.rv_mobile, "field 'mMobileRv'");
    view = finder.findRequiredView(source, R.id.tv_active_arrangement_align, "field 'mAlignTv'");
    target.mAlignTv = finder.castView(view, R.id.tv_active_arrangement_align, "field 'mAlignTv'");
    view = finder.findRequiredView(source, R.id.rv_active_arrangement_container, "field 'mActiveArrangementContainerRv'");
    target.mActiveArrangementContainerRv = finder.castView(view, R.id.rv_active_arrangement_container, "field 'mActiveArrangementContainerRv'");
    view = finder.findRequiredView(source, R.id.rv_reward_container, "field 'mRewardContainerRv'");
    target.mRewardContainerRv = finder.castView(view, R.id.rv_reward_container, "field 'mRewardContainerRv'");
    view = finder.findRequiredView(source, R.id.rv_plan_container, "field 'mPlanContainerRv'");
    target.mPlanContainerRv = finder.castView(view, R.id.rv_plan_container, "field 'mPlanContainerRv'");
    return unbinder;
  }

  /**
   * Kept as a separate protected method so a subclass binder can supply its own InnerUnbinder
   * subclass, whose unbind(T) could then clear further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment.ActiveArrangementFragmentCopy> implements Unbinder {
    /**
     * Set to null after the first unbind; that null is the only record that the bindings were
     * cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call reaches this check with target already null and throws, instead of clearing
      // the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the fields so the unbinder no longer holds the fragment.
      target = null;
    }

    protected void unbind(T target) {
      // Nulls exactly the fields bind assigned, in the same order, so the fragment holds no view
      // from the layout after unbinding.
      target.mNsActiveSv = null;
      target.mSignUpTimeTv = null;
      target.mSignUpRangeTv = null;
      target.mLargeScaleProjectTv = null;
      target.mClassificationTv = null;
      target.mFormOfActivityTv = null;
      target.mOrganizationFormTv = null;
      target.mActivityScoreTv = null;
      target.mSponsorTv = null;
      target.mOrganizerTv = null;
      target.mChildActiveContainerRv = null;
      target.mReviewtv = null;
      target.mPersonKindRv = null;
      target.mMobileRv = null;
      target.mAlignTv = null;
      target.mActiveArrangementContainerRv = null;
      target.mRewardContainerRv = null;
      target.mPlanContainerRv = null;
    }
  }
}
