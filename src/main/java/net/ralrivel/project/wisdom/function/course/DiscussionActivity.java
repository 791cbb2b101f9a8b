package net.ralrivel.project.wisdom.function.course;

import android.view.View;

import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * @Description：讨论
 */
public class DiscussionActivity extends SubFragmentActivity implements View.OnClickListener {
}
