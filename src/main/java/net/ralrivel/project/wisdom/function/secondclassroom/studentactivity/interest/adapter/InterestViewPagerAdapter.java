/*
 * Pager adapter over a list of fragments built by the caller, with one page per entry in the list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 兴趣选择页的 ViewPager 适配器，每页一个 InterestFragment
 */
public class InterestViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragmentList;

    public InterestViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the page yet, and
        // afterwards keeps that fragment in the FragmentManager.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
