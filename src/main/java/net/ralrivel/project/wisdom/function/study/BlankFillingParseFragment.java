/*
 * Shows a fill-in-the-blank question read-only, followed by its answer and explanation.
 * onCreateView renders the question the same way as the answering screen, but with
 * AnswerVarTagHandler, which is given only a context. fillData then builds one HTML line holding
 * the right answers and, when the isContainUserAnswer argument is set, the user's answers coloured
 * by whether the entity is marked right. Finally it renders the explanation text under a label in
 * the main colour. Colours are resolved in onCreateView before fillData reads them.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.OtsAnswerPair;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.blankfilling.AnswerVarTagHandler;
import net.ralrivel.project.wisdom.function.study.utils.BlankFillingUtils;

import org.apache.commons.lang.StringUtils;

public class BlankFillingParseFragment extends WorkDoBaseFragment {
    private TextView mWorkDoBlankFillingQuestion;
    private TextView mAnswerOption;
    private TextView mAnswerContent;
    private PaperQuestionEntity mPaperQuestionEntity;
    private AbsoluteLayout mContainer;
    private View mRootView;
    private Activity activity;
    /**
     * Both colours are resource colour ints, written into the font tags as decimal numbers.
     */
    private int mMainColor;
    private int mRightAnswerColor;
    /**
     * Read from the arguments in onCreateView, with false when the key is absent.
     */
    private boolean mIsContainUserAnswer = false;
    public static BlankFillingParseFragment newInstance(PaperQuestionEntity mQuestionTypeEntity, boolean mIsContainUserAnswer,float defaultTextSize) {
        BlankFillingParseFragment fragment = new BlankFillingParseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("paperQuestionEntity", mQuestionTypeEntity);
        bundle.putFloat("fontSize", defaultTextSize);
        bundle.putBoolean("isContainUserAnswer", mIsContainUserAnswer);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs all three text views, so it works only after onCreateView has run.
     */
    @Override
    public void setTextSize(float size) {
        mWorkDoBlankFillingQuestion.setTextSize(size);
        mAnswerOption.setTextSize(size);
        mAnswerContent.setTextSize(size);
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
        if (container == null) {
            return null;
        }
        if (mRootView != null) {
            return mRootView;
        }
        // Colours are loaded before the question is rendered and before fillData, which embeds
        // them in HTML.
        mMainColor = getResources().getColor(R.color.main_color);
        mRightAnswerColor = getResources().getColor(R.color.common_right_answer_color);

        mRootView = inflater.inflate(R.layout.work_blank_filling_question_parse_fragment, null);

        mContainer = (AbsoluteLayout) mRootView.findViewById(R.id.work_blank_filling_question_parse_fragment_container);

        mWorkDoBlankFillingQuestion = (TextView) mRootView.findViewById(R.id.work_blank_filling_question_parse_fragment_question);
        mAnswerOption = (TextView) mRootView.findViewById(R.id.work_blank_filling_question_parse_fragment_answer_option);
        mAnswerContent = (TextView) mRootView.findViewById(R.id.work_blank_filling_question_parse_fragment_answer_content);

        mPaperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
        mIsContainUserAnswer =  getArguments().getBoolean("isContainUserAnswer",false);
        float defaultTextSize = getArguments().getFloat("fontSize");
        URLImageParser urlImageParser = new URLImageParser(this.getActivity());
        urlImageParser.setView(mWorkDoBlankFillingQuestion);

        // Unlike the answering fragment, no container or change listener is passed, so no answers
        // are collected here.
        AnswerVarTagHandler varTagHandler=new AnswerVarTagHandler(this.getActivity());

        if (!StringUtils.isEmpty(mPaperQuestionEntity.getName())) {
            String nameStr = mPaperQuestionEntity.getName().replace("<p>", "").replace("</p>", "").trim();
            nameStr = BlankFillingUtils.replaceUnderline2Var(nameStr, mPaperQuestionEntity);
            mWorkDoBlankFillingQuestion.setTextSize(defaultTextSize);
            mWorkDoBlankFillingQuestion.setText(Html.fromHtml(nameStr, urlImageParser, varTagHandler));
        } else {
            mWorkDoBlankFillingQuestion.setVisibility(View.GONE);
        }
        // Runs even when the question has no name, so the answer and explanation are always
        // filled.
        fillData();
        return mRootView;
    }

    private void fillData()
    {
        // The answer pairs are joined by getRightAnswer. Pairs [["a","b"],["c"]] give "a|b;c",
        // wrapped in a font tag with the right-answer colour.
        String rightAnwser = "<font color=\"" + mRightAnswerColor + "\">" + getRightAnswer(mPaperQuestionEntity.getAnswerPairList()) + "</font>";
        String answerHtml = String.format(getString(R.string.study_work_answer_option), rightAnwser);
        // The user's answer, coloured by right or wrong, follows the right answer.
        if(mIsContainUserAnswer)
        {
            // The text is empty only for a null or empty map, or for a single blank left empty.
            // Two empty blanks give ";", which is shown as is rather than replaced.
            String userAnwser =  getUserAnswer(mPaperQuestionEntity.getUserBlankFillingAnswer());
            if(StringUtil.isEmpty(userAnwser))
            {
                userAnwser = "未填写";
            }
            // Only the entity's isRight flag decides the colour: the main colour for right, a
            // fixed red-pink hex for wrong.
            if(mPaperQuestionEntity.isRight())
            {
                userAnwser = "<font color=\"" + mMainColor + "\">" + userAnwser + "</font>";
            }
            else
            {
                userAnwser = "<font color=\"" + "#EB6877" + "\">" + userAnwser + "</font>";
            }
            answerHtml += String.format(getString(R.string.study_work_user_answer), userAnwser);
        }
        Spanned answerOption = Html.fromHtml(answerHtml);
        URLImageParser imageParser = new URLImageParser(this.getActivity());
        imageParser.setView(mAnswerContent);
        mAnswerOption.setText(answerOption);
        // A second image parser is bound to the explanation view, so images in the explanation
        // load into that view.
        mAnswerContent.setText(Html.fromHtml(getParse(),imageParser,null));
    }

    /**
     * Separates blanks with ";" and leaves out any leading separator; a null or empty list gives
     * "".
     */
    private String getRightAnswer(List<OtsAnswerPair> answerPairList) {
        boolean needSplit = false;
        StringBuilder stringBuilder = new StringBuilder();
        if (answerPairList != null && !answerPairList.isEmpty()) {
            for (OtsAnswerPair item : answerPairList) {
                if (needSplit) {
                    stringBuilder.append(";");
                }
                stringBuilder.append(getMultiAnswer(item.getContentList()));
                needSplit = true;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Separates the accepted alternatives for one blank with "|"; a null or empty list leaves that
     * blank's slot empty between separators.
     */
    private String getMultiAnswer(List<String> contentList) {
        boolean needSplit = false;
        StringBuilder stringBuilder = new StringBuilder();
        if (contentList != null && !contentList.isEmpty()) {
            for (String item : contentList) {
                if (needSplit) {
                    stringBuilder.append("|");
                }
                stringBuilder.append(item);
                needSplit = true;
            }
        }
        return stringBuilder.toString();
    }
    /**
     * Copies the entries into a list sorted by key ascending, so answers appear in blank order
     * whatever the map's order. {2:"b", 1:"a"} gives "a;b".
     */
    private String getUserAnswer(HashMap<Integer,String> mapUserAnswer)
    {
        boolean needSplit = false;
        StringBuilder stringBuilder = new StringBuilder();

        if (mapUserAnswer != null && !mapUserAnswer.isEmpty())
        {
            List<Map.Entry<Integer, String>> list = new ArrayList<Map.Entry<Integer, String>>(mapUserAnswer.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<Integer, String>>()
            {
                public int compare(Map.Entry<Integer, String> o1, Map.Entry<Integer, String> o2)
                {
                    return o1.getKey() - o2.getKey();
                }
            });
            for (Map.Entry<Integer, String> item : list) {
                if (needSplit) {
                    stringBuilder.append(";");
                }
                stringBuilder.append(item.getValue());
                needSplit = true;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A null explanation gives "", leaving the content view blank. Otherwise the trimmed text
     * follows a label coloured with the main colour.
     */
    private String getParse() {
        String result = mPaperQuestionEntity.getParse();
        if(result==null){
            return "";
        }
        result=  "<font color=\""+""+mMainColor+"\">解析：</font>" + result.trim();
        return result;

    }
}
