/*
 * A vertical pair made of a TabIndicatorView above a ViewPager, both created in the constructor.
 * setupLayout takes a title-to-page map and feeds its keys to the tabs and its values to a
 * PagerAdapter in the same iteration order, so tab i matches page i. Tab clicks and page swipes
 * both end in onPageSelected. That method first moves the pager if needed. Only once the pager and
 * the position agree does it store the index, highlight the tab and notify the external listener.
 */
package net.ralrivel.project.corelib.widget.tabindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 标签栏 + 分页：标签为Map的键，页面为Map的值(按Map的迭代顺序)；切换页面时回调OnIndicateChangeListener
 */
public class ViewPagerIndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener,
        TabIndicatorView.OnIndicateChangeListener {

    private final TabIndicatorView mTabView;
    private final ViewPager mViewPager;
    /**
     * Pages in map iteration order; the adapter reads this list, so it must match the tab order.
     */
    private final List<View> mPages = new ArrayList<View>();
    private TabIndicatorView.OnIndicateChangeListener mListener;
    private int mCurrentIndex;

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabView = new TabIndicatorView(context);
        addView(mTabView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mViewPager = new ViewPager(context);
        // Views without an id are skipped when the hierarchy saves its state, so the pager gets a
        // generated one.
        mViewPager.setId(ViewCompat.generateViewId());
        mViewPager.addOnPageChangeListener(this);
        // Height 0 with weight 1 gives the pager all the height left below the tabs.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setupLayout(Map<String, View> titleViewMap) {
        mPages.clear();
        mPages.addAll(titleViewMap.values());
        mTabView.setTabs(new ArrayList<String>(titleViewMap.keySet()), this);
        // Setting the limit to the page count keeps every created page attached while swiping; an
        // empty map still passes 1.
        mViewPager.setOffscreenPageLimit(Math.max(1, mPages.size()));
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                // A view can have only one parent, so the page is detached from any earlier
                // container before being added.
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in mPages and is attached again by
                // instantiateItem.
                container.removeView((View) object);
            }
        });
    }

    /**
     * 与setupLayout相同，标签可用refreshViewNew标记新内容
     */
    public void setupLayout3(Map<String, View> titleViewMap) {
        setupLayout(titleViewMap);
    }

    public void setIndicateChangeListener(TabIndicatorView.OnIndicateChangeListener listener) {
        this.mListener = listener;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * @param isRead true 清除该标签的新内容红点，false 显示红点
     */
    public void refreshViewNew(int index, boolean isRead) {
        // Inverts the flag: isRead true clears the red dot and false shows it.
        mTabView.setNew(index, !isRead);
    }

    /**
     * 选中页面(也可由代码调用)：切换分页、标签，并回调监听
     */
    @Override
    public void onPageSelected(int position) {
        // A call for a page not yet showing moves the pager and returns. The rest runs when the
        // pager reports the change back through this same listener.
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
            return;
        }
        mCurrentIndex = position;
        mTabView.select(position);
        if (mListener != null) {
            mListener.onTabChanged(position);
        }
    }

    @Override
    public void onTabChanged(int position) {
        // Tab clicks take the same path as page changes, so the tab, the pager and the listener
        // stay in step.
        onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
