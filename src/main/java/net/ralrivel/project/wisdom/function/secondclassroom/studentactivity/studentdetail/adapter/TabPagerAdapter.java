/*
 * Pages a fixed set of prebuilt views in a ViewPager, each titled by its map key; the same view
 * objects are added to and removed from the container as the pager needs them.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 学生活动详情的标签页适配器：标题和页面按 map 的顺序排列
 */
public class TabPagerAdapter extends PagerAdapter {

    private List<String> mTitleList;
    private List<View> mViewList;

    public TabPagerAdapter(Map<String, View> titleViewMap) {
        // keySet() and values() of one map iterate in the same order, so index i pairs a title
        // with its view; a LinkedHashMap keeps the caller's insertion order.
        mTitleList = new ArrayList<>(titleViewMap.keySet());
        mViewList = new ArrayList<>(titleViewMap.values());
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches only its own
        // view object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in mViewList and is added again when the page comes back.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
