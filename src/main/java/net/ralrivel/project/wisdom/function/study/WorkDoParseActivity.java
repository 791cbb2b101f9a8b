/*
 * Shows the explanation of each question in a paged view, one page per question. onCreate reads
 * the study type and the show-user-answer flag from the intent, binds the views and sends one of
 * two asynchronous POST requests, chosen by whether the study type equals the TEST value. The
 * reply comes back through handleMessage, which turns the payload into mPaperQuestionList. For the
 * TEST reply it also merges each question's user answer into the entities, and then initParseData
 * attaches the pager. Pages are built lazily by QuestionPagerAdapter and cached in mFragments,
 * which the font-size popup walks to resize text on pages that already exist.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsData;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.entity.ParseTestQuestionEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.convert.OtsDataConvert;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Contants;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

import org.json.JSONObject;

/**
 * 练习解析页面
 *
 */
public class WorkDoParseActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage
{
    private static final String TAG = "WorkDoParseActivity";
    /************业务数据***************/
    private List<PaperQuestionEntity> mPaperQuestionList = new ArrayList<PaperQuestionEntity>();
    private OtsData mOtsData;
    /** 当前题目展示的字体大小 **/
    private float mCurrentFontSize = 18.0F;
    /**
     * Set to this in onCreate and used as the context of the font-size popup.
     */
    private WorkDoParseActivity instance;
    private ImageButton mCancelBtn;
    private TextView mHeaderTitle;
    /** 字体大小控件 **/
    private TextView mFontSizeBtn;
    /** 题目差不下半部分控件 **/
    private TextView mQuestionType;
    private TextView mQuestionPage;
    private ViewPager mViewPager;
    private QuestionPagerAdapter mQuestionPagerAdapter;
    /**
     * One slot per question, sized in initParseData and filled with null until the adapter builds
     * that page, so slot i always belongs to pager position i.
     */
    private List<WorkDoBaseFragment> mFragments;
    /**
     * Resource colour read in onCreate and written into the font tag that highlights the current
     * page number.
     */
    private int mMainColor;
    private FontSizePopupWindow mFontSizePopupWindow;
    /**
     * Question id mapped to that question's answer as a JSON string, taken from the TEST reply and
     * read by loadUserParseData.
     */
    private Map<String, String> mUserContentMapping;
    //是否展示用户答题对错信息
    private boolean mIsContainUserAnswer;
    /**
     * Question count, set in initParseData and used as the denominator of the page label.
     */
    private int mTotalCount;
    /**
     * Defaults to -1 when the extra is missing; any value other than the TEST value takes the
     * second request branch.
     */
    private int mStudyType;
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Views are bound before the request goes out because the reply handler writes into the
        // pager and the two labels.
        setContentView(true, R.layout.activity_work_do_parse);
        mMainColor = getResources().getColor(R.color.main_color);
        instance = this;
        mStudyType = getIntent().getIntExtra("studyType", -1);
        mIsContainUserAnswer = getIntent().getBooleanExtra("isContainUserAnswer", false);
        initView();
        loadParseData();
    }
    
    private void initView()
    {
        mCancelBtn = (ImageButton)findViewById(R.id.work_do_parse_cancel_btn);
        mCancelBtn.setOnClickListener(this);
        mHeaderTitle = (TextView)findViewById(R.id.work_do_parse_header_title);
        mFontSizeBtn = (TextView)findViewById(R.id.work_do_parse_font_size_btn);
        mFontSizeBtn.setOnClickListener(this);
        mQuestionType = (TextView)findViewById(R.id.work_do_parse_question_type);
        mQuestionPage = (TextView)findViewById(R.id.work_do_parse_question_page);
        mViewPager = (ViewPager)findViewById(R.id.work_do_parse_viewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }
            
            @Override
            public void onPageSelected(int position)
            {
                // Keeps the labels in step with the page: for position 2 of 10 questions the label
                // reads "3/10", with the 3 in the main colour.
                PaperQuestionEntity paperQuestionEntity = mPaperQuestionList.get(position);
                mQuestionType.setText(QuestionTypeEnum.parse(paperQuestionEntity.getQuestionType()).getLabel());
                mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor + "\">" + (position + 1) + "</font>/" + mTotalCount));
                
            }
        });
    }
    
    /**
     * 
     * 加载解析页面数据
     */
    private void loadParseData()
    {
        // The dialog is closed at the top of handleMessage on both the error and the success path.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // 获取参数，并调用网络请求
        Map<String, String> params = new HashMap<String, String>();
        //教师查看学生答题信息
        if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("interactionId", getIntent().getStringExtra("interactionId"));
            params.put("paperId", getIntent().getStringExtra("paperId"));
            // The TEST reply is parsed into ParseTestQuestionEntity through a TypeToken, and the
            // other reply into OtsData. Each request carries its own code so handleMessage can
            // switch on arg1.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SHOWTESTANSWER, Configs.VERSION_1, params,
                    getActivityHandler(this), Vars.INTERACTION_CURRENT_SHOWTESTANSWER_REQUEST,
                    new TypeToken<ParseTestQuestionEntity>()
                    {
                    });
        } else {
            //学生查看教师解析
            params.put("courseVersionId", getIntent().getStringExtra("courseVersionId"));
            params.put("courseActivityId", getIntent().getStringExtra("courseActivityId"));
            // This branch sends no user id and leaves mUserContentMapping null, so no user answers
            // are merged for it.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SHOWANSWER, Configs.VERSION_1, params,
                    getActivityHandler(this), Vars.INTERACTION_CURRENT_SHOWANSWER_REQUEST, OtsData.class);
        }
    }
    
    /**
     * A nonzero arg2 is handled as an error: obj is cast to a String and shown as a toast, and no
     * data is loaded. Otherwise arg1 holds the request code, which decides how obj is cast and
     * converted.
     */
    @Override
    public void handleMessage(Message msg, Activity activity)
    {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String m = (String)msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            switch (msg.arg1) {
            //教师查看试题解析
            case Vars.INTERACTION_CURRENT_SHOWTESTANSWER_REQUEST:
                ParseTestQuestionEntity parseTestQuestionEntity = (ParseTestQuestionEntity)msg.obj;
                if (parseTestQuestionEntity != null && parseTestQuestionEntity.getQuestions() != null && parseTestQuestionEntity.getQuestions().size() > 0) {
                    try {
                        // The cast assumes the converter returns an ArrayList; any exception here
                        // or in the merge is caught below, so the pager is never attached.
                        mPaperQuestionList = (ArrayList<PaperQuestionEntity>)OtsDataConvert.otsDataConvert2List(parseTestQuestionEntity.getQuestions());
                        mUserContentMapping = parseTestQuestionEntity.getUserContentMapping();
                        if (mPaperQuestionList == null || mPaperQuestionList.size() == 0) {
                            showNoDataLayout("没有试题信息");
                            return;
                        }
                        
                        //学生答题信息
                        if (mUserContentMapping != null && mUserContentMapping.size() > 0 ) {
                            loadUserParseData();
                        }
                        initParseData();
                    } catch (Exception e) {
                        // The exception is only printed. The loading dialog is already closed, so
                        // the screen stays without pages.
                        e.printStackTrace();
                    }
                    
                } else {
                    showNoDataLayout("没有试题信息");
                    return;
                }
                break;
            //学生查看试题答案
            case Vars.INTERACTION_CURRENT_SHOWANSWER_REQUEST:
                mOtsData = (OtsData)msg.obj;
                if (mOtsData == null || mOtsData.getPaper() == null) {
                    showNoDataLayout("没有试题信息");
                    return;
                }
                //试题相关数据
                mPaperQuestionList = OtsDataConvert.otsDataConvert2List(mOtsData.getPaper());
    
                if (mPaperQuestionList == null || mPaperQuestionList.size() <= 0) {
                    showNoDataLayout("没有试题信息");
                    return;
                }
                initParseData();
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * For each question, looks up its answer JSON by question id and skips empty ones. Single
     * choice reads {"id": n} as a 1-based index into CHOICE_OPTION_LETTER, so id "2" selects index
     * 1. Judgement does the same with JUDGE_OPTION_LETTER. Multi choice reads the "idList" array,
     * and blank filling reads "pairList". Essay and composite questions are left untouched. A
     * non-numeric id or one outside the letter array throws out of the loop and is caught in
     * handleMessage.
     */
    private void loadUserParseData()
    {
        for (int i = 0; i < mPaperQuestionList.size(); i++) {
            PaperQuestionEntity entity = mPaperQuestionList.get(i);
            String userAnswer = mUserContentMapping.get(entity.getQuestionId());
            if (!StringUtil.isEmpty(userAnswer)) {
                if (entity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()) {
                    if (!StringUtil.isEmpty(userAnswer)) {
                        Map<String, String> map =
                            GsonUtils.fromJson(userAnswer, new TypeToken<Map<String, String>>()
                            {
                            });
                        if (map != null) {
                            int id = Integer.valueOf(map.get("id")) - 1;
                            entity.setUserChoiceAnswer(Contants.CHOICE_OPTION_LETTER[id]);
                        }
                    }
                } else if (entity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    if (!StringUtil.isEmpty(userAnswer)) {
                        Map<String, List<String>> map =
                            GsonUtils.fromJson(userAnswer, new TypeToken<Map<String, List<String>>>()
                            {
                            });
                        if (map != null) {
                            List<String> ids = map.get("idList");
                            // The letters are joined with commas, as the answering screen does.
                            for (String strId : ids) {
                                int id = Integer.valueOf(strId) - 1;
                                // The first letter is stored alone and each later one is appended
                                // after a comma, so ids "1" and "3" give the letters at indexes 0
                                // and 2 joined as "first,third". A value already on the entity is
                                // extended rather than replaced.
                                entity.setUserChoiceAnswer(StringUtil.isEmpty(entity.getUserChoiceAnswer()) ? Contants.CHOICE_OPTION_LETTER[id]
                                        : entity.getUserChoiceAnswer() + "," + Contants.CHOICE_OPTION_LETTER[id]);
                            }
                        }
                    }
                } else if (entity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                    if (!StringUtil.isEmpty(userAnswer)) {
                        Map<String, String> map =
                            GsonUtils.fromJson(userAnswer, new TypeToken<Map<String, String>>()
                            {
                            });
                        if (map != null) {
                            int id = Integer.valueOf(map.get("id")) - 1;
                            entity.setUserChoiceAnswer(Contants.JUDGE_OPTION_LETTER[id]);
                        }
                    }
                } else if (entity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()) {
                    //答案为json格式的字符串
                    JSONObject json;
                    try {
                        // org.json pulls "pairList" out as raw text, and Gson then parses that
                        // text into a list of id/content maps.
                        json = new JSONObject(userAnswer);
                        List<Map<String, String>> list =
                            GsonUtils.fromJson(String.valueOf(json.get("pairList")),
                                new TypeToken<List<Map<String, String>>>()
                                {
                                });
                        HashMap<Integer, String> userAnswerMapping = new HashMap<Integer, String>();
                        for (Map<String, String> map : list) {
                            // Blank ids are parsed to Integer keys; if two entries share an id,
                            // the later content overwrites the earlier one.
                            userAnswerMapping.put(Integer.valueOf(map.get("id")), map.get("content"));
                        }
                        entity.setUserBlankFillingAnswer(userAnswerMapping);
                    } catch (Exception e) {
                        // A blank-filling parse failure is local: that question gets no user
                        // answers and the loop moves on to the next question.
                        e.printStackTrace();
                    }
                    
                }
            }
        }
    }
    
    /**
     * Sets up the pager once the list is filled: it records the count, numbers the entities,
     * reserves one empty fragment slot per question and attaches a new adapter. Exceptions are
     * printed and leave the pager as it was.
     */
    private void initParseData()
    {
        try {
            if (mPaperQuestionList != null && !mPaperQuestionList.isEmpty()) {
                mTotalCount = mPaperQuestionList.size();
                mFragments = new ArrayList<WorkDoBaseFragment>(mTotalCount);
                for (int i = 0; i < mTotalCount; i++) {
                    PaperQuestionEntity item = mPaperQuestionList.get(i);
                    // Each entity gets its zero-based position in the pager.
                    item.setIndex(i);
                    // Null placeholders make mFragments as long as the list, so getItem can call
                    // set(position) without an index error.
                    mFragments.add(null);
                }
                mQuestionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
                mViewPager.setAdapter(mQuestionPagerAdapter);
    
                // Labels for the first page are written here because setting an adapter does not
                // report page 0 through onPageSelected.
                mQuestionType.setText(QuestionTypeEnum.parse(mPaperQuestionList.get(0).getQuestionType()).getLabel());
                mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor + "\">1</font>/" + mTotalCount));
    
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // The base class handles the click first; the two id checks below only add this screen's
        // own buttons.
        super.onClick(v);
        
        if (v.getId() == R.id.work_do_parse_font_size_btn) {
            // The popup is built once with the sizes 16, 19 and 22 and then reused on every later
            // click.
            if (mFontSizePopupWindow == null) {
                mFontSizePopupWindow =
                    new FontSizePopupWindow(instance, new float[] {16.0F,
                        19.0F, 22.0F});
                mFontSizePopupWindow.setOnChildClickListener(new FontSizePopupWindow.OnChildClickListener()
                {
                    @Override
                    public void onItemClick(float fontSize)
                    {
                        mCurrentFontSize = fontSize;
                        // Null slots are pages not built yet; they pick up mCurrentFontSize when
                        // getItem creates them.
                        for (int i = 0; i < mFragments.size(); i++) {
                            if (mFragments.get(i) != null) {
                                mFragments.get(i).setTextSize(mCurrentFontSize);
                            }
                        }
                    }
                });
            }
            mFontSizePopupWindow.showPopupWindow(mFontSizeBtn);
        }
        
        //取消
        if (v.getId() == R.id.work_do_parse_cancel_btn) {
            finish();
        }
    }
    
    /**
     * 根据题型将试题进行拆分
     * 
     * @param questionList
     * @return Map<Integer, List<PaperQuestionEntity>>
     */
    private HashMap<Integer, List<PaperQuestionEntity>> getSplitPaperQuestionEntityList(List<PaperQuestionEntity> questionList)
    {
        HashMap<Integer, List<PaperQuestionEntity>> map = new LinkedHashMap<Integer, List<PaperQuestionEntity>>();
        if (questionList.size() > 0 && questionList != null) {
            for (int i = 0; i < questionList.size(); i++) {
                PaperQuestionEntity sub = questionList.get(i);
                Integer key = sub.getQuestionType();
                if (map.containsKey(key)) {
                    List<PaperQuestionEntity> list = map.get(key);
                    list.add(sub);
                } else {
                    List<PaperQuestionEntity> list = new ArrayList<PaperQuestionEntity>();
                    list.add(sub);
                    map.put(key, list);
                }
            }
        }
        return map;
    }
    
    /**练习题目Adapter**/
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter
    {

        public QuestionPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // The count follows the list, and is 0 when the list is null.
            return mPaperQuestionList == null ? 0 : mPaperQuestionList.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            WorkDoBaseFragment fragment = mFragments.get(position);
            PaperQuestionEntity paperQuestionEntity = mPaperQuestionList.get(position);
            if (fragment == null) {
                // Single and multi choice share one page class; the entity's own type and user
                // answer tell the two apart.
                if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
                    || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                      fragment = ChoiceQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
                    
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                    fragment = JudgeQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()) {
                    fragment = BlankFillingParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {
                    // Essay pages are created without the show-user-answer flag.
                    fragment = EssayQuestionParseFragment.newInstance(paperQuestionEntity, mCurrentFontSize);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {
                    fragment = CompositeQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
                }
                
                // Only a created page is cached; a type matching none of the five branches leaves
                // the slot null.
                if (fragment != null) {
                    mFragments.set(position, fragment);
                }
            }
            return fragment;
        }
        
    }
}
