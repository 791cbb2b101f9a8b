/*
 * Shows a composite question for review: the same header with its HTML stem and n/total label, a
 * draggable handle that resizes the header, and a ViewPager with one page per sub-question. The
 * arguments carry the entity, the font size and an isContainUserAnswer flag, and the flag is
 * passed to every choice and judgement page. SubjectPagerAdapter builds those pages from
 * ChoiceQuestionParseFragment and JudgeQuestionParseFragment on demand and caches them in
 * mFragments. Pages move only by swipes or setViewPager, since no option listener or outer page
 * listener is wired here.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 作业组合题型
 */
public class CompositeQuestionParseFragment extends WorkDoBaseFragment implements
        View.OnClickListener, View.OnTouchListener {
    /** 主色调 */
    private int mMainColor;

    /** 根布局 */
    private LinearLayout mRootView;

    /** 顶部布局布局 */
    private RelativeLayout mLayoutTop;

    /** 分页ViewPager */
    private ViewPager mViewPager;

    /** 组合题题目内容 */
    private PaperQuestionEntity mPaperQuestionEntity;

    /** 子题布局 */
    private WorkDoBaseFragment[] mFragments;

    /** 是否包含用户答案 */
    private boolean mIsContainUserAnswer = false;

    /** 组合题下的子题 */
    private List<PaperQuestionEntity> mSubPaperQuestionList;

    /** 拖拽图片 */
    private ImageView mIvTouch;

    /** 题目 */
    private TextView mTvQuestion;

    /** 分页 */
    private TextView mTvPager;

    /** 字体大小 */
    private float mFontSize;

    /** 分页字符串 */
    private StringBuilder mPagerStr;


    /**
     * The three values go into the arguments Bundle, which survives fragment recreation;
     * onCreateView reads them back under these same keys.
     */
    public static CompositeQuestionParseFragment newInstance(PaperQuestionEntity paperQuestionEntity, boolean isContainUserAnswer, float fontSize) {
        CompositeQuestionParseFragment f = new CompositeQuestionParseFragment();
        Bundle args = new Bundle();
        args.putSerializable("paperQuestionEntity", paperQuestionEntity);
        args.putFloat("fontSize", fontSize);
        args.putBoolean("isContainUserAnswer", isContainUserAnswer);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mMainColor = getResources().getColor(R.color.common_header_color);
        mPagerStr = new StringBuilder();

        mFontSize = getArguments().getFloat("fontSize");
        mPaperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
        // The explicit false default means that arguments without this key produce pages built
        // with the flag off.
        mIsContainUserAnswer = getArguments().getBoolean("isContainUserAnswer", false);
        mSubPaperQuestionList = mPaperQuestionEntity.getsubquestionList();
        // One slot per sub-question, null until getItem builds that page; getCount reports this
        // length.
        mFragments = new WorkDoBaseFragment[mSubPaperQuestionList.size()];
        mRootView = (LinearLayout) inflater.inflate(R.layout.work_do_composite_question_fragment, null);

        mViewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        // The child fragment manager keeps the sub-question pages nested under this fragment.
        mViewPager.setAdapter(new SubjectPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Refreshes the n/total label after swipes and after setViewPager jumps.
                setPagerStr(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mLayoutTop = (RelativeLayout) mRootView.findViewById(R.id.layout_top);
        mIvTouch = (ImageView) mRootView.findViewById(R.id.iv_touch);
        // The handle alone takes touches, and onTouch resizes mLayoutTop from them.
        mIvTouch.setOnTouchListener(this);


        mTvQuestion = (TextView) mRootView.findViewById(R.id.work_do_question);
        mTvQuestion.setText(Html.fromHtml("<html><head><body>" + mPaperQuestionEntity.getName().trim() + "</body></head></html>"));
        mTvPager = (TextView) mRootView.findViewById(R.id.tv_pager);
        // Needs mTvPager, mPagerStr and mSubPaperQuestionList already set; the first label reads
        // 1/total.
        setPagerStr(0);
        return mRootView;
    }

    /**
     * Only fragments already built by getItem are resized; pages not yet built are null slots and
     * are skipped.
     */
    @Override
    public void setTextSize(float fontSize) {
        mTvQuestion.setTextSize(fontSize);
        mTvPager.setTextSize(fontSize);
        for (WorkDoBaseFragment fragment : mFragments) {
            if (fragment != null) {
                fragment.setTextSize(fontSize);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setViewPager(int index) {
        // A change of page also fires onPageSelected, which rewrites the label.
        this.mViewPager.setCurrentItem(index);
    }

    /**
     * 设置分页
     */
    private void setPagerStr(int index) {
        // Clears the shared builder so labels don't pile up; index 0 of 4 sub-questions gives a
        // colored 1 followed by /4.
        mPagerStr.delete(0, mPagerStr.length());
        mPagerStr.append("<font color=\"" + mMainColor + "\">");
        mPagerStr.append(index + 1);
        mPagerStr.append("</font>");
        mPagerStr.append("/");
        mPagerStr.append(mSubPaperQuestionList.size());
        mTvPager.setText(Html.fromHtml(mPagerStr.toString()));
    }

    /**
     * 作业组合题目pageradapter
     */
    private class SubjectPagerAdapter extends FragmentStatePagerAdapter {
        public SubjectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Pages for types without a dedicated fragment still count, so the label total
            // matches.
            return mFragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            WorkDoBaseFragment fragment = null;
            PaperQuestionEntity subPaperQuestionEntity = mSubPaperQuestionList.get(position);
            // The fragment for each position is built once and reused on later getItem calls.
            if (mFragments[position] == null) {
                if (subPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || subPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    // Single and multiple selection share one page class, and the user-answer flag
                    // is forwarded unchanged.
                    fragment = ChoiceQuestionParseFragment.newInstance(subPaperQuestionEntity, mIsContainUserAnswer, mFontSize);
                } else if (subPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                    fragment = JudgeQuestionParseFragment.newInstance(subPaperQuestionEntity, mIsContainUserAnswer, mFontSize);
                }
                mFragments[position] = fragment;
            } else {
                fragment = mFragments[position];
            }

            if (fragment == null) {
                // Sub-question types without a dedicated fragment get an empty page.
                return new Fragment();
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    //拖拽高度
    int mLayoutTopHeight = 0;
    /**
     * The drag baseline: header height and raw screen Y at the last accepted point.
     */
    int mLastRowY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Pressing the handle resets the baseline to the current header height and finger
                // position.
                mLayoutTopHeight = mLayoutTop.getHeight();
                mLastRowY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getRawY();
                // For a 250px header pressed at Y 600 and dragged to Y 560, the new height is 210.
                int height = mLayoutTopHeight + y - mLastRowY;
                // Heights out of range leave both the header height and the baseline untouched.
                if (height > mIvTouch.getHeight() && height < mRootView.getHeight()) {
                    mLayoutTopHeight = height;
                    mLayoutTop.getLayoutParams().height = mLayoutTopHeight;
                    mLastRowY = y;
                }
                // The layout params were edited in place, so this request is what re-measures the
                // header.
                mRootView.requestLayout();
                break;
        }
        // Consuming every event keeps MOVE events coming to the handle after DOWN.
        return true;
    }
}
