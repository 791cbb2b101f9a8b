/*
 * Fragment base that records the latest visibility in isVisible and calls lazyLoad every time the
 * page becomes visible, so the load can run more than once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment：页面对用户可见时才调用 lazyLoad
 */
public abstract class LazyFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
