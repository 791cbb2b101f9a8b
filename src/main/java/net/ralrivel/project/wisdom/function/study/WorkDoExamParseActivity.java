/*
 * Pages through a list of questions for review, one fragment per question, picked by question
 * type. The launching Intent supplies the parse type, which sets the header title, the question
 * list, and whether user answers are shown. initParseData numbers the questions and reserves one
 * empty fragment slot per page. QuestionPagerAdapter fills each slot on first request, and the
 * page listener keeps the type label and the "n/total" counter in step with the visible page. A
 * font size popup pushes the chosen size to every fragment built so far, and later fragments are
 * built with that size.
 */
package net.ralrivel.project.wisdom.function.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ParseTypeEnum;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsData;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 考试解析
 *
 */
public class WorkDoExamParseActivity extends SubFragmentActivity implements View.OnClickListener {
	
	private static final String TAG = WorkDoParseActivity.class.getSimpleName();
	
	private WorkDoExamParseActivity instance;
	
	private ViewPager mViewPager; 				// ViewPager
	private QuestionPagerAdapter mQuestionPagerAdapter;
	private List<PaperQuestionEntity> mPaperQuestionList;
	private List<WorkDoBaseFragment> mFragments;
	
	private TextView mQuestionPage;				// 题目当前页
	private TextView mQuestionType;				// 题目类型
	
	private ImageButton mCancelBtn;					// 返回按钮
	private TextView mHeaderTitle;					// 标题
	private TextView mFontSizeBtn;					// 字体大小
	private FontSizePopupWindow mFontSizePopupWindow;			// 字体窗口
	/**
	 * Used to build each fragment in getItem; the popup overwrites it, so pages created later
	 * start at the last chosen size.
	 */
	private float mCurrentFontSize = 18.0f;			// 当前字体大小

	
	private int mTotalCount;		// 题目总数
	private int mCurrentPage;		// 当前页

	private int mMainColor;			// 主题颜色

	private int mParseType;	// 解析类型
	
	private OtsData mOtsData;
	private boolean mIsContainUserAnswer = false;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(true, R.layout.activity_work_do_parse);
		mMainColor = getResources().getColor(R.color.main_color);
		instance = this;
		mParseType = getIntent().getIntExtra("parseType", ParseTypeEnum.All.getValue());
		mIsContainUserAnswer = getIntent().getBooleanExtra("isContainUserAnswer", false);
		// initView runs before the list is read; this works because the page listener reads
		// mPaperQuestionList only when a page is selected.
		initView();
		
		mPaperQuestionList = (List<PaperQuestionEntity>) getIntent().getSerializableExtra("paperQuestionList");
		initParseData();
	}
	
	/**
	 * 控制的初始化
	 */
	private void initView() {
		
	    mCancelBtn = (ImageButton) findViewById(R.id.work_do_parse_cancel_btn);
	    mCancelBtn.setOnClickListener(this);
	    mHeaderTitle = (TextView) findViewById(R.id.work_do_parse_header_title);
	    
	    mFontSizeBtn = (TextView) findViewById(R.id.work_do_parse_font_size_btn);
		mFontSizeBtn.setOnClickListener(this);
	    
		mQuestionType = (TextView) findViewById(R.id.work_do_parse_question_type);
		mQuestionPage = (TextView) findViewById(R.id.work_do_parse_question_page);
		mViewPager = (ViewPager) findViewById(R.id.work_do_parse_viewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position) {
				PaperQuestionEntity paperQuestionEntity = mPaperQuestionList.get(position);
				mQuestionType.setText(paperQuestionEntity.getQuestionTypeName());
				// The page number is 1-based and wrapped in a font tag using the theme colour; on
				// page index 4 of 10 it reads "5/10".
				mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor +"\">" + (position + 1)+ "</font>/" + mTotalCount));
			}
		});
		
		mHeaderTitle.setText(ParseTypeEnum.parse(mParseType).getLabel());
	}
	
	/**
	 * 初始化解析数据
	 */
	private void initParseData() {
		// With a null or empty list, no adapter is set and the type and page labels keep their
		// layout text.
		if (mPaperQuestionList != null && !mPaperQuestionList.isEmpty()) {
			mTotalCount = mPaperQuestionList.size();
			
			mFragments = new ArrayList<WorkDoBaseFragment>(mTotalCount);
			for (int i = 0; i < mTotalCount; i++) {
				PaperQuestionEntity item = mPaperQuestionList.get(i);
				// Each question records its position, so item i has index i.
				item.setIndex(i);
				// Null placeholders make mFragments the same size as the list, so getItem can read
				// and set slots by position.
				mFragments.add(null);
			}

			mQuestionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(mQuestionPagerAdapter);
			// The listener does not fire for the first page, so its labels are set here by hand.
			mQuestionType.setText(mPaperQuestionList.get(0).getQuestionTypeName());
			mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor +"\">" + 1 + "</font>/" + mTotalCount));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// 字体大小
		if (v.getId() == R.id.work_do_parse_font_size_btn) {
			if (mFontSizePopupWindow == null) {
				// The popup is built once and reused; it offers the sizes 16, 19 and 22.
				mFontSizePopupWindow = new FontSizePopupWindow(instance, new float[]{16.0f, 19.0f, 22.0f});
				mFontSizePopupWindow.setOnChildClickListener(new FontSizePopupWindow.OnChildClickListener() {
					@Override
					public void onItemClick(float fontSize) {
						mCurrentFontSize = fontSize;
						// Only fragments already created get the new size; null slots are skipped
						// and will take mCurrentFontSize when getItem builds them.
						for(int i = 0; mFragments != null && i < mFragments.size(); i++) {
							if(mFragments.get(i) != null) {
								mFragments.get(i).setTextSize(mCurrentFontSize);
							}
							
						}
					}
				});
			}
			mFontSizePopupWindow.showPopupWindow(mFontSizeBtn);
		}
		
		// 返回
		if (v.getId() == R.id.work_do_parse_cancel_btn) {
			finish();
		}
	}
	
	/**
	 * 考试适配器
	 *
	 */
	private class QuestionPagerAdapter extends FragmentStatePagerAdapter {

        public QuestionPagerAdapter(FragmentManager fm) {  
            super(fm);  
        }
  
        @Override  
        public Fragment getItem(int position) {
        	// Fragments are cached per position in mFragments, so a page requested again gets the
        	// same instance, and font changes reach it.
        	WorkDoBaseFragment fragment = mFragments.get(position);
        	PaperQuestionEntity paperQuestionEntity = mPaperQuestionList.get(position);
        	
        	if (fragment == null) {
        		// The fragment class follows the question type. Single and multiple choice share
        		// one class. The essay fragment is the only one not given the user-answer flag.
        		if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {	// 单选、多选
            		fragment = ChoiceQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
            	} else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {															// 判断
            		fragment = JudgeQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
            	} else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {														// 复合
            		fragment = CompositeQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
            	} else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {						// 问答
            		fragment = EssayQuestionParseFragment.newInstance(paperQuestionEntity, mCurrentFontSize);
            	} else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()) {								// 填空
            		fragment = BlankFillingParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
            	}
        		
        		mFragments.set(position, fragment);
        	}
        	
        	return fragment;
        }  
  
        @Override  
        public int getCount() {
            // A null list counts as zero pages.
            return mPaperQuestionList == null ? 0 : mPaperQuestionList.size();
        }  
          
    }
}
