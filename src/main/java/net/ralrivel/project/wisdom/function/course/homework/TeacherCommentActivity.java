/*
 * Shows a read-only list of homework review entries handed over through the launching intent under
 * the key "homeworkListReview". onCreate inflates the layout, sets up the inherited header, reads
 * the list and gives the RecyclerView a vertical layout manager. onResume then builds a new
 * TeacherCommentAdapter over that same list each time the screen comes back to the foreground.
 * Because onResume always follows onCreate, the adapter is attached only after the layout manager
 * exists.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;
import net.ralrivel.project.wisdom.function.course.homework.adapter.TeacherCommentAdapter;

public class TeacherCommentActivity extends SubFragmentActivity implements View.OnClickListener{
    private RecyclerView mRecyclerView;
    private TeacherCommentAdapter mTeacherCommentAdapter;
    private TeacherCommentActivity mInstance;
    private String mPassScore;
    private List<HomeworkListReviewEntity> mHomeworkListReview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_comment);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("点评列表");
        // Unchecked cast of the serialized extra; if the extra is absent the list is null and is
        // passed to the adapter as is.
        mHomeworkListReview = (List<HomeworkListReviewEntity>) getIntent().getSerializableExtra("homeworkListReview");
        mInstance = this;

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the adapter is rebuilt each time; it relies on initView having
        // already found mRecyclerView.
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.teacher_comment_RecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void initData() {
        mTeacherCommentAdapter = new TeacherCommentAdapter(this, mHomeworkListReview);
        mRecyclerView.setAdapter(mTeacherCommentAdapter);
    }
}
