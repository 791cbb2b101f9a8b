/*
 * Vertical layout with a horizontal navigation bar on top and, below it, a pager whose swiping is
 * disabled, so pages change only through code. Pages come from mViewList through the shared
 * pagerAdapter, and setContentViews and addContentView reattach that adapter so the pager rereads
 * the list. Clicking any bar item except position 0 marks it selected, removes every page after it
 * and shows its page. setNavigationAdapter must be called before the first click, since
 * onItemClick uses the adapter without a null check.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.R;
import net.ralrivel.project.corelib.utils.AndroidUtils;

/**
 * 
 * 带有导航的分页view
 * 
 */
public class NavigationPagesView extends LinearLayout implements
		AdapterView.OnItemClickListener {

	private HorizontalListView mHlvNavigation;
	private NoScrollViewPager mVpContent;
	/**
	 * The list is shared with pagerAdapter; setContentViews replaces it and onItemClick removes
	 * from its end.
	 */
	private List<View> mViewList;
	
	/**
	 * 适配器
	 */
	private HorizontailListViewBaseAdapter mNavigationAdapter;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mChildCount;

	public NavigationPagesView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	public NavigationPagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	private PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view is itself the key object that instantiateItem returns.
			return arg0 == arg1;
		}
		
		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The bounds check is needed because onItemClick may remove pages from the list before
			// the pager destroys their views.
			if (position < mViewList.size()) {
				container.removeView(mViewList.get(position));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// The page may already be attached to the container, and adding a view that already
			// has a parent throws IllegalStateException, so it is added only when it is not
			// already a child.
			boolean isChild = false;
			int count = container.getChildCount();
			View view = mViewList.get(position);
		
			for (int i = 0; i < count; i++) {
				if (container.getChildAt(i) == view) {
					isChild = true;
				}
			}
			if (!isChild) {
				container.addView(view);
			}
			return view;
		}
	};

	private void initView() {
		mViewList = new ArrayList<View>();
		mInflater = LayoutInflater.from(getContext());
		setOrientation(VERTICAL);

		LinearLayout navigationLayout = (LinearLayout) mInflater.inflate(
				R.layout.navigation_layout, this, false);
		// This relies on the bar being the first child of the inflated layout.
		mHlvNavigation = (HorizontalListView) navigationLayout.getChildAt(0);
		mHlvNavigation.setOnItemClickListener(this);
		this.addView(navigationLayout);

		mVpContent = new NoScrollViewPager(mContext);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The margin puts 10dp of space between the bar and the pages.
		params.setMargins(0, AndroidUtils.dip2px(mContext, 10), 0, 0);
		mVpContent.setScrollable(false);
		
		addView(mVpContent, params);
		
		mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * 设置导航栏适配器
	 * 
	 * @param adapter
	 */
	public void setNavigationAdapter(HorizontailListViewBaseAdapter adapter) {
		mNavigationAdapter = adapter;
		mHlvNavigation.setAdapter(adapter);
	}

	/**
	 * 获取导航栏适配器
	 * 
	 * @return
	 */
	public HorizontailListViewBaseAdapter getNavigationAdapter() {
		return mNavigationAdapter;
	}

	/**
	 * 设置多页面内容
	 * 
	 * @param viewList
	 */
	public void setContentViews(List<View> viewList) {
		this.mViewList = viewList;
		// Setting the adapter again makes the pager rebuild its pages from the new list.
		mVpContent.setAdapter(pagerAdapter);
	}
	
	/**
	 * 动态添加view
	 * @param v
	 * @param index
	 */
	public void addContentView(View v, int index) {
		// The index must lie between 0 and the current page count. The new page is shown right
		// away.
		this.mViewList.add(index, v);
		mVpContent.setAdapter(pagerAdapter);
		mVpContent.setCurrentItem(index);
	}

	private NavigationOnItemClickListener mNavigationOnItemClickListener;

	public void setNavigationOnItemClick(
			NavigationOnItemClickListener onItemClickListener) {
		mNavigationOnItemClickListener = onItemClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A click on position 0 does nothing: there is no selection change, no trimming and no
		// listener call.
		if(position != 0) {
			mNavigationAdapter.setSelectIndex(position);
			// Pages are removed from the end down to position + 1. With 5 pages and a click on
			// position 2, pages 4 and 3 go and pages 0 to 2 remain. The position is expected to
			// index an existing page.
			for (int i = mViewList.size() - 1; i != position; i--) {
				mViewList.remove(i);
			}
			// The pager is told that the count shrank before it is asked to show the clicked page.
			pagerAdapter.notifyDataSetChanged();
			
			mVpContent.setCurrentItem(position);
			
			if (mNavigationOnItemClickListener != null) {
				mNavigationOnItemClickListener.onItemClickListener(view,
						position, id);
			}
		}
	}

	/**
	 * This returns the live list, so changes made through it reach the pager only after it is
	 * notified or the adapter is set again.
	 */
	public List<View> getViewList() {
		return this.mViewList;
	}

	public int getPageCount() {
		return this.mViewList.size();
	}

	public interface NavigationOnItemClickListener {
		public void onItemClickListener(View view, int position, long id);
	}
}
