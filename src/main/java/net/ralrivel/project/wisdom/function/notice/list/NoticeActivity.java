/*
 * Shows the notice list fragment full-screen, outside the main tabs. onCreate builds a bare
 * container and adds the fragment once, and onResumeFragments then adjusts the header the fragment
 * has set up, hiding the left view and showing the back button.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 通知公告列表（首页铃铛进入，在主标签页之外显示NoticeFragment）
 */
public class NoticeActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is built in code and given an id because a fragment transaction needs a
        // container id to add into.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.notice_activity_container);
        setContentView(container, false, false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(appContext.getNoticeAlias());
        // NoticeFragment自己设置标题栏的“+”按钮（base_header_right_image_btn）
        if (savedInstanceState == null) {
            // Only added on a fresh start, because after recreation the fragment manager restores
            // the existing fragment and adding here would stack a second copy.
            getSupportFragmentManager().beginTransaction().add(R.id.notice_activity_container, new NoticeFragment()).commit();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // NoticeFragment按主标签页设置标题栏（不带返回键），单独显示时再显示返回键
        mLeftView.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
    }
}
