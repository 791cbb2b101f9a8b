/*
 * Shows a composite question as a header with its HTML-rendered stem and an n/total label above a
 * ViewPager that holds one page per sub-question, with a draggable handle that resizes the header.
 * onCreateView reads the entity and font size from the arguments, builds the pager and sets the
 * label to page 1, and every page change rewrites the label. SubjectPagerAdapter creates a choice
 * or judgement fragment for each sub-question on demand, caches it in mFragments and listens for
 * its option picks. After a single-selection or judgement pick it advances to the next page and
 * tells the outer OnPageChangeListener either the new page or that the last sub-question is done.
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
public class CompositeQuestionFragment extends WorkDoBaseFragment implements
        View.OnClickListener, View.OnTouchListener {
    /** 主色调 */
    private int mMainColor;

    /** 根布局 */
    private LinearLayout mRootView;

    /** 顶部布局布局 */
    private RelativeLayout mLayoutTop;

    /** 分页问题 */
    private ViewPager mViewPager;

    /** 组合题题目内容 */
    private PaperQuestionEntity mPaperQuestionEntity;

    /** 子题布局 */
    private WorkDoBaseFragment[] mFragments;

    /** 组合题下的子题 */
    private List<PaperQuestionEntity> mSubPaperQuestionList;

    /** 拖拽图片 */
    private ImageView mIvTouch;

    /** 题目 */
    private TextView mTvQuestion;

    /** 分页 */
    private TextView mTvPager;

    /** 分页事件 */
    private OnPageChangeListener mOnPageChangeListener;

    /** 字体大小 */
    private float mFontSize;

    /** 分页字符串 */
    private StringBuilder mPagerStr;

    /**
     * Packs the entity and font size into the arguments Bundle, which the framework keeps when it
     * recreates the fragment; onCreateView reads them back under the same key strings, so the keys
     * must match there.
     */
    public static CompositeQuestionFragment newInstance(PaperQuestionEntity paperQuestionEntity, float fontSize) {
        CompositeQuestionFragment f = new CompositeQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("paperQuestionEntity", paperQuestionEntity);
        args.putFloat("fontSize", fontSize);
        f.setArguments(args);
        return f;
    }

    /**
     * Optional: the adapter checks for null before each callback, so without a listener answers
     * still advance pages but no one is told.
     */
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // setPagerStr puts this int straight into the font tag of the pager label.
        mMainColor = getResources().getColor(R.color.common_header_color);
        mPagerStr = new StringBuilder();
        mFontSize = getArguments().getFloat("fontSize");
        mPaperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
        // mFragments is sized to the sub-question list, so getCount follows its length; every slot
        // starts null and getItem fills it when the page is first requested.
        mSubPaperQuestionList = mPaperQuestionEntity.getsubquestionList();
        mFragments = new WorkDoBaseFragment[mSubPaperQuestionList.size()];
        mRootView = (LinearLayout) inflater.inflate(R.layout.work_do_composite_question_fragment, null);

        mViewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        // The child fragment manager ties the sub-question pages to this fragment rather than to
        // the activity.
        mViewPager.setAdapter(new SubjectPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the n/total label in step with swipes and with the setCurrentItem calls
                // made by setViewPager and onOptionCheckChange.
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
        // Only the handle receives touches; onTouch turns its drags into a new height for
        // mLayoutTop.
        mIvTouch.setOnTouchListener(this);

        mTvQuestion = (TextView) mRootView.findViewById(R.id.work_do_question);
        mTvQuestion.setText(Html.fromHtml("<html><head><body>" + mPaperQuestionEntity.getName().trim() + "</body></head></html>"));
        mTvPager = (TextView) mRootView.findViewById(R.id.tv_pager);
        // Must run after mTvPager, mPagerStr and mSubPaperQuestionList are set, since setPagerStr
        // uses all three; the pager starts on page 0, so the first label reads 1/total.
        setPagerStr(0);
        return mRootView;
    }


    /**
     * Reaches only the sub-question fragments that getItem has already built; null slots are pages
     * not yet requested and are skipped.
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

    /**
     * When the index differs from the current page, the listener added in onCreateView updates the
     * label as well.
     */
    public void setViewPager(int index) {
        this.mViewPager.setCurrentItem(index);
    }

    /**
     * 设置分页
     */
    private void setPagerStr(int index) {
        // Reuses one builder, and clearing it first stops each call from appending to the previous
        // label; for index 2 of 5 sub-questions the text is a colored 3 followed by /5.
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
    private class SubjectPagerAdapter extends FragmentStatePagerAdapter implements OnOptionCheckChangeListener {
        public SubjectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count equals the sub-question count, including types that only get an empty
            // page.
            return mFragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            WorkDoBaseFragment fragment = null;
            PaperQuestionEntity subPaperQuestionEntity = mSubPaperQuestionList.get(position);
            // Cache check: once a position has a built fragment, later calls for that position
            // return the same instance instead of a new one.
            if (mFragments[position] == null) {
                if (subPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || subPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    fragment = ChoiceQuestionFragment.newInstance(subPaperQuestionEntity, mFontSize, true);
                    // The adapter itself listens to option picks so it can drive the auto-advance
                    // in onOptionCheckChange.
                    fragment.addOnOptionCheckChangeListener(this);
                } else if (subPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                    fragment = JudgeQuestionFragment.newInstance(subPaperQuestionEntity, mFontSize);
                    fragment.addOnOptionCheckChangeListener(this);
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

        @Override
        public void onOptionCheckChange(PaperQuestionEntity paperQuestionEntity, int optionIndex) {
            // getIndex is compared with mFragments.length - 1, so it is treated as the
            // sub-question's position in this pager; with three sub-questions, a single-selection
            // pick on index 0 moves to page 1 and reports 1, while a pick on index 2 fails this
            // test and falls through to OnPageOver.
            if (paperQuestionEntity.getIndex() < mFragments.length - 1 && (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue())) {
                mViewPager.setCurrentItem(paperQuestionEntity.getIndex() + 1);

                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.OnPageChange(mPaperQuestionEntity, paperQuestionEntity, paperQuestionEntity.getIndex() + 1);
                }
            } else if (paperQuestionEntity.getQuestionType() != QuestionTypeEnum.MultiSelection.getValue()) {
                if (mOnPageChangeListener != null) {
                    // The last sub-question was answered with one pick; a multiple-selection tick
                    // stays on its page. The answered sub-question's own index is reported.
                    mOnPageChangeListener.OnPageOver(mPaperQuestionEntity, paperQuestionEntity, paperQuestionEntity.getIndex());
                }
            }
        }
    }

    /**
     * Lets the host follow progress: OnPageChange receives the composite entity, the answered
     * sub-question and the page just moved to, and OnPageOver receives the same two entities when
     * no later page follows.
     */
    public interface OnPageChangeListener {
        void OnPageChange(PaperQuestionEntity paperQuestionEntity, PaperQuestionEntity subPaperQuestionEntity, int index);

        void OnPageOver(PaperQuestionEntity paperQuestionEntity, PaperQuestionEntity subPaperQuestionEntity, int index);
    }



    //拖拽高度
    int mLayoutTopHeight = 0;
    /**
     * mLastRowY is the raw screen Y of the last accepted drag point, and mLayoutTopHeight is the
     * header height at that point.
     */
    int mLastRowY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts here, and the current header height and finger position become the
                // baseline.
                mLayoutTopHeight = mLayoutTop.getHeight();
                mLastRowY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getRawY();
                // The height follows the finger: with a 300px header, a press at Y 500 and a move
                // to Y 540, the new height is 340.
                int height = mLayoutTopHeight + y - mLastRowY;
                // Moves that would shrink the header to the handle's height or below, or grow it
                // to the root's height or beyond, are ignored and the baseline is kept, so the
                // next move is measured from the last accepted point.
                if (height > mIvTouch.getHeight() && height < mRootView.getHeight()) {
                    mLayoutTopHeight = height;
                    mLayoutTop.getLayoutParams().height = mLayoutTopHeight;
                    mLastRowY = y;
                }
                // Changing the layout params height in place does not re-measure the views, so a
                // layout pass is requested here, even for a rejected move.
                mRootView.requestLayout();
                break;
        }
        // Returning true claims the gesture, so the handle keeps receiving the MOVE events that
        // follow DOWN.
        return true;
    }
}
