/*
 * Shows one fill-in-the-blank question for answering. newInstance stores the question entity and
 * font size as arguments. onCreateView removes paragraph tags, turns the blanks into var tags
 * through BlankFillingUtils, and renders the HTML with URLImageParser for images and VarTagHandler
 * for the tags, with the AbsoluteLayout container passed to the handler. On each change reported
 * by the handler, the listener rebuilds a map from blank index to typed text out of the
 * container's EditText children and stores it on the entity.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.blankfilling.ClickableMovementMethod;
import net.ralrivel.project.wisdom.function.study.blankfilling.VarTagHandler;
import net.ralrivel.project.wisdom.function.study.utils.BlankFillingUtils;

import org.apache.commons.lang.StringUtils;

public class BlankFillingFragment extends WorkDoBaseFragment {
    private TextView mWorkDoBlankFillingQuestion;
    private PaperQuestionEntity mPaperQuestionEntity;
    private AbsoluteLayout mContainer;
    private View mRootView;
    /**
     * Kept from onAttach because VarTagHandler is built with it in onCreateView.
     */
    private Activity activity;
    /**
     * One map instance is reused: each change clears and refills it, then sets it on the entity
     * again.
     */
    private HashMap<Integer, String> userAnswerMapping = new HashMap<Integer, String>();

    public static BlankFillingFragment newInstance(PaperQuestionEntity mQuestionTypeEntity, float defaultTextSize) {
        BlankFillingFragment fragment = new BlankFillingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("paperQuestionEntity", mQuestionTypeEntity);
        bundle.putFloat("fontSize", defaultTextSize);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Usable only after onCreateView has built the view; before that the text field is null.
     */
    @Override
    public void setTextSize(float size) {
        mWorkDoBlankFillingQuestion.setTextSize(size);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container the fragment builds no view at all.
        if (container == null) {
            return null;
        }
        // A view built earlier is returned as is, so the blanks and typed text already in it are
        // kept rather than inflated again.
        if (mRootView != null) {
            return mRootView;
        }

        mRootView = inflater.inflate(R.layout.work_blank_filling_question_fragment, null);
        mContainer = (AbsoluteLayout) mRootView.findViewById(R.id.work_do_blank_filling_container);

        mWorkDoBlankFillingQuestion = (TextView) mRootView.findViewById(R.id.work_do_blank_filling_question);

        mPaperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
        float defaultTextSize = getArguments().getFloat("fontSize");
        URLImageParser urlImageParser = new URLImageParser(this.getActivity());
        urlImageParser.setView(mWorkDoBlankFillingQuestion);

        VarTagHandler varTagHandler = new VarTagHandler(activity, mContainer, mWorkDoBlankFillingQuestion);

        varTagHandler.setOnChangeClickListener(new VarTagHandler.OnChangeClickListener() {
            @Override
            public void onChange(View parentView) {
                // With no children in the container, the last stored answers are left untouched
                // rather than cleared.
                int childCount = ((AbsoluteLayout) parentView).getChildCount();
                if (childCount <= 0) {
                    return;
                } else {
                    userAnswerMapping.clear();
                }
                for (int i = 0; i < childCount; i++) {
                    View view = ((AbsoluteLayout) parentView).getChildAt(i);
                    if (view instanceof EditText) {
                        // Each EditText's tag is parsed as its blank index, so a tag that isn't an
                        // integer throws NumberFormatException. A tag of 2 with text "cat" gives
                        // the entry 2 -> "cat".
                        userAnswerMapping.put(Integer.parseInt(view.getTag() + ""), ((EditText) view).getText().toString());
                    }
                }
                // Fills missing indices 1..size() with "", so a blank left empty is graded and sent;
                // this relies on the tag numbering.
                for (int i = 1; i <= mPaperQuestionEntity.getAnswerPairList().size(); i++) {
                    if (!userAnswerMapping.containsKey(i)) {
                        userAnswerMapping.put(i, "");
                    }
                }
                // The rebuilt map is set on the entity after every change, so the entity always
                // holds the latest answers.
                mPaperQuestionEntity.setUserBlankFillingAnswer(userAnswerMapping);
            }
        });

        // A question with no name hides the text view, and no blanks are rendered.
        if (!StringUtils.isEmpty(mPaperQuestionEntity.getName())) {
            String nameStr = mPaperQuestionEntity.getName().replace("<p>", "").replace("</p>", "").trim();
            nameStr = BlankFillingUtils.replaceUnderline2Var(nameStr, mPaperQuestionEntity);
            mWorkDoBlankFillingQuestion.setTextSize(defaultTextSize);
            mWorkDoBlankFillingQuestion.setText(Html.fromHtml(nameStr, urlImageParser, varTagHandler));
            // ClickableMovementMethod is set so that clickable spans in the rendered text react to
            // touches.
            mWorkDoBlankFillingQuestion.setClickable(true);
            mWorkDoBlankFillingQuestion.setMovementMethod(ClickableMovementMethod.getInstance());
        } else {
            mWorkDoBlankFillingQuestion.setVisibility(View.GONE);
        }
        return mRootView;
    }
}
