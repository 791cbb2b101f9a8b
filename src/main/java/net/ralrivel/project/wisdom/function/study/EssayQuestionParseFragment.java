/*
 * Shows a read-only answer-analysis view for a question: the HTML stem and the HTML explanation
 * text from the question entity. The entity is passed in through the fragment arguments and read
 * once in onCreateView. A drag handle resizes the top area in the same way the essay question
 * screen does.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 解析
 */
public class EssayQuestionParseFragment extends WorkDoBaseFragment implements
        View.OnTouchListener {
    /**
     * Read from the arguments in onCreateView; it supplies both the stem and the explanation text.
     */
    private PaperQuestionEntity mPaperQuestionEntity;
    // 题干
    private TextView workDoShortAnswerSubject;

    private TextView mTvMySolution;

    private TextView mTvSolution;
    // 解析
    private TextView mTvParse;

    private RelativeLayout mLayoutTop;

    private ImageView mIvTouch;

    int mLayoutTopHeight = 0;

    int lastRowY = 0;

    /**
     * Cached so that onCreateView builds the view only once per fragment instance.
     */
    private View mRootView;

    /**
     * Set in onAttach to the hosting activity.
     */
    private Activity mActivity;

    /**
     * Only the entity goes into the arguments bundle, under the key that onCreateView reads.
     */
    public static EssayQuestionParseFragment newInstance(
            PaperQuestionEntity paperQuestionEntity, float fontSize) {
        EssayQuestionParseFragment f = new EssayQuestionParseFragment();
        Bundle args = new Bundle();
        args.putSerializable("paperQuestionEntity", paperQuestionEntity);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Resizes only the stem; the view exists only after onCreateView has run.
     */
    @Override
    public void setTextSize(float fontSize) {
        workDoShortAnswerSubject.setTextSize(fontSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null container means no view is shown, so nothing is built.
        if (container == null) {
            return null;
        }
        if (mRootView != null) {
            return mRootView;
        }

        mPaperQuestionEntity = (PaperQuestionEntity) getArguments()
                .getSerializable("paperQuestionEntity");
        mRootView = inflater.inflate(
                R.layout.work_do_essay_question_parse_fragment, null);

        workDoShortAnswerSubject = (TextView) mRootView
                .findViewById(R.id.work_do_short_answer_subject);
        mLayoutTop = (RelativeLayout) mRootView.findViewById(R.id.layout_top);
        mIvTouch = (ImageView) mRootView.findViewById(R.id.iv_touch);
        mIvTouch.setOnTouchListener(this);
        mTvParse = (TextView) mRootView
                .findViewById(R.id.work_choice_question_parse_fragment_answer_content);

        // No image getter is passed here, unlike the essay question screen, so img tags in the
        // stem are not loaded through URLImageParser.
        workDoShortAnswerSubject.setText(Html.fromHtml("<html><head><body>" + mPaperQuestionEntity.getName().trim() + "</body></head></html>"));

        // A missing explanation shows as an empty text instead of being passed to Html.fromHtml.
        if (mPaperQuestionEntity.getParse() == null) {
            mTvParse.setText("");
        } else {
            mTvParse.setText(Html.fromHtml("<html><head><body>" + mPaperQuestionEntity.getParse() + "</body></head></html>"));
        }
        return mRootView;
    }


    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // DOWN records the start height and raw Y, and MOVE resizes the top area by the Y change.
        // A move is kept only while the height stays above the handle height and below the root
        // height. Returning true consumes the gesture so the following events reach this handle.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLayoutTopHeight = mLayoutTop.getHeight();
                lastRowY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                int nowRowY = (int) event.getRawY();
                int newHeight = mLayoutTopHeight + (nowRowY - lastRowY);
                if (newHeight > mIvTouch.getHeight() && newHeight < mRootView.getHeight()) {
                    mLayoutTopHeight = newHeight;
                    mLayoutTop.getLayoutParams().height = mLayoutTopHeight;
                    lastRowY = nowRowY;
                }
                mRootView.requestLayout();
                break;
        }
        return true;
    }
}
