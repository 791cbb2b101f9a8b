/*
 * Shows one homework assignment from a course activity and decides whether the student may write,
 * edit or only view it. onCreate reads the study-state extras, binds views, then sends two async
 * POST requests. The course-activity reply fills the title and the HTML description. The
 * start-study reply supplies the homework id, submission and review state, and the saved answer
 * with its attachments, and only then sends the review-list request. Every reply comes back
 * through handleMessage, which dispatches on msg.arg1. The review handler reads mReviewed and
 * mSubmitted, which the start-study handler has already set.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.HomeworkCurrentVersionEntity;
import net.ralrivel.project.wisdom.entity.HomeworkDetailEntity;
import net.ralrivel.project.wisdom.entity.HomeworkGetCourseEntity;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;
import net.ralrivel.project.wisdom.entity.HomeworkStartStudyEntity;
import net.ralrivel.project.wisdom.entity.JsonDataEntity;
import net.ralrivel.project.wisdom.entity.TeacherGradeTexts;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.MyAnswerAttachmentAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class HomeworkDetailActivity extends SubFragmentActivity implements View.OnClickListener,IActivityHandleMessage{
	/**作业未写*/
	public static final int NO_WRITE = 1;
	/**作业草稿*/
	public static final int DRAFT = 2;
	/**作业已提交*/
	public static final int ALREADY_SUBMIT = 3;
	private static final String one = "1";
	private GridViewForScrollView mGridView;
	private WebView mHomeworkDetailWv;
	private Button mEditBtn;
	private RelativeLayout mTeacherCommentRlay;
	private HomeworkDetailEntity mResult;
	private String mCourseVersionId;
	private String mCourseActivityId;
	/**
	 * Holds this activity so anonymous listeners and adapters can use it as their Context without
	 * qualifying `HomeworkDetailActivity.this`.
	 */
	private HomeworkDetailActivity mInstance;
	/**作业id*/
	private String mHomeworkId;
	private TextView mHomeworkDetailMyAnswerTv;
	private RelativeLayout mMyAnswerRlay;
	/**
	 * Attachments of the current answer version, taken from the start-study reply. The grid
	 * adapter shows them, and the same list goes to the writing screen as a Serializable extra.
	 */
	private List<UploadFileEntity> mUploadFileList;
	private List<TeacherGradeTexts> TeacherGradeTextsList;
	private TextView mTeacherCommentContent;
	private TextView mTeacherCommentScore;
	/**
	 * Review entries from the review-list reply. Only the first element is shown inline; the whole
	 * list goes to TeacherCommentActivity.
	 */
	private List<HomeworkListReviewEntity> mHomeworkListReview;
	private TextView mHomeworkDetailName;
	/**标题下的横线*/
	private View mWebviewHorizontalView;
	/**竖线*/
	private View mVerticalView;
	private TextView mHomeworkDetailAttachmentNum;
	private String mPassScore;
	private TextView mHomeworkDetailMyAnswerAttachNum;
	/**提交次数限制*/
	private int mSubmitTimesLimit;
	private LinearLayout mWriteLl;
	/**学习状态，为2时可以撰写*/
	private int mStudying;
	private Button mBtnWrite;
	/**提交的次数*/
	private int mSubmittedNum;
	/**作业的内容（草稿）*/
	private String mContent;
	private String mHasAttach;
	private String mHasContent;
	/**是否已经进行批阅*/
	private int mReviewed;
	/**提交状态*/
	private int mSubmitted;
	/**
	 * Comes from the course activity's embedded jsonData and is only forwarded to
	 * HomeworkWriteActivity.
	 */
	private int mWriteType;
	private LinearLayout mHomeworkDetailMyAnswerLl;
    /**
     * 当前学期标记，为1时可以撰写
     */
    private int mCurrentTermTag;
	private ScrollView mHomeworkScrollView;
	private View mHomeworkDetailWriteView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_detail);
		this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		this.setHeaderTitle(getString(R.string.homework_title));
		mInstance = this;
		Intent intent=getIntent();
		mCourseVersionId=intent.getStringExtra("courseVersionId");
		mCourseActivityId=intent.getStringExtra("courseActivityId");
		// getIntExtra falls back to 0 when an extra is missing. With 0, mStudying never equals 2
		// and mCurrentTermTag never equals 1, so writing stays disabled.
		mSubmittedNum = intent.getIntExtra("submittedNum", 0);
		mSubmitTimesLimit = intent.getIntExtra("submitTimesLimit", 0);
		mStudying = intent.getIntExtra("studying", 0);
		mCurrentTermTag = intent.getIntExtra("currentTermTag", 0);
		// Views must be bound before the requests go out, because every reply handler writes
		// straight into these fields.
		initView();
		initDataGetCourse();
		initDataStartStudy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initView() {
		// 设置编辑作业按钮
		mBtnWrite=(Button) this.findViewById(R.id.homework_detail_write_btn);
		mBtnWrite.setOnClickListener(this);
		// 点击老师评论布局
		mTeacherCommentRlay = (RelativeLayout) this.findViewById(R.id.homework_detail_teacher_comment_rlay);
		// 标题
		mHomeworkDetailName = (TextView) this.findViewById(R.id.homework_detail_name);
		// 描述
		mHomeworkDetailWv = (WebView) this.findViewById(R.id.homework_detail_wv);
		mHomeworkDetailWv.setBackgroundColor(getResources().getColor(R.color.gray_E9EEF4)); // 设置背景色
		// 我的回答
		mMyAnswerRlay = (RelativeLayout) this.findViewById(R.id.homework_detail_my_answer_rlay);
		// 有提交次数时显示“编辑”按钮
		mEditBtn=(Button) this.findViewById(R.id.edit_btn);
		mEditBtn.setOnClickListener(this);
		mTeacherCommentContent=(TextView) this.findViewById(R.id.homework_detail_teacher_comment_content);
		mTeacherCommentScore = (TextView) this.findViewById(R.id.homework_detail_teacher_comment_score);
		// 我的回答内容（草稿）
		mHomeworkDetailMyAnswerTv = (TextView) this.findViewById(R.id.homework_detail_my_answer_tv);
		mGridView = (GridViewForScrollView) this.findViewById(R.id.homework_detail_my_answer_attachment_gv);
		// 撰写布局
		mWriteLl = (LinearLayout) this.findViewById(R.id.homework_detail_write_llay);
		// 我的回答附件数量
		mHomeworkDetailMyAnswerAttachNum = (TextView) this.findViewById(R.id.homework_detail_my_answer_attachment_num);
		mHomeworkDetailMyAnswerAttachNum.setOnClickListener(this);
		// 批阅竖线
		mVerticalView = this.findViewById(R.id.vertical_view);
		// 滚动布局
		mHomeworkScrollView = (ScrollView) this.findViewById(R.id.homework_scrollView);
		// 我的回答布局
		mHomeworkDetailMyAnswerLl = (LinearLayout) this.findViewById(R.id.homework_detail_my_answer_ll);
		mHomeworkDetailWriteView = this.findViewById(R.id.homework_detail_write_view);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The write and edit buttons open the same writing screen with the current draft and
		// attachments. Request code 1001 is the one onActivityResult checks.
		if (R.id.homework_detail_write_btn==v.getId()||R.id.edit_btn==v.getId()) {
			// 跳转到作业撰写页面
			Intent intentWrite = new Intent(this, HomeworkWriteActivity.class);
			intentWrite.putExtra("courseVersionId", mCourseVersionId);

			intentWrite.putExtra("courseActivityId", mCourseActivityId);
			intentWrite.putExtra("homeworkId", mHomeworkId);
			intentWrite.putExtra("writeType", mWriteType);
			intentWrite.putExtra("content", mContent);
			intentWrite.putExtra("uploadFileList", (Serializable) mUploadFileList);
			startActivityForResult(intentWrite, 1001);
		}
		if (R.id.homework_detail_teacher_comment_rlay==v.getId()) {
			Intent intent = new Intent(this, TeacherCommentActivity.class);
			intent.putExtra("homeworkListReview", (Serializable) mHomeworkListReview);
			startActivity(intent);
		}
		if (R.id.homework_detail_my_answer_attachment_num == v.getId()) {
			// 如果点击了附件，滚动到附件列表
			mHomeworkScrollView.post(new Runnable() {
				public void run() {
					int[] location = new int[2];
					mGridView.getLocationOnScreen(location);
					int y = location[1] - mHomeworkScrollView.getMeasuredHeight();
					if (y < 0) {
						y = 0;
					}
					mHomeworkScrollView.smoothScrollTo(0, y);
				}
			});
		}
	}
	/**
	 * 获取课程活动信息
	 */
	private void initDataGetCourse() {
		// Only the activity id is sent. The loading dialog opened below is dismissed in
		// handleMessage by whichever reply arrives first.
		Map<String, String> params = new HashMap<String, String>();
		params.put("courseActivityId", mCourseActivityId);
		WisdomHttpUtil.sendAsyncPostRequest(
				Urls.HOMEWORK_GETCOURSEACTIVITY_URI,
				Configs.VERSION_1, params,
				getActivityHandler(this),
				Vars.HOMEWORK_GETCOURSEACTIVITY_REQUEST, HomeworkGetCourseEntity.class);
		LoadingProgressDialog.showLoadingProgressDialog(this);
	}
	/**
	 * 开始学习
	 */
	private void initDataStartStudy() {
		Map<String, String> params = new HashMap<String, String>();
		// userManager is inherited from the base activity. The request identifies the student, the
		// course version and the activity.
		params.put("userId", userManager.getCurrentUser().getUserId());
		params.put("courseVersionId", mCourseVersionId);
		params.put("courseActivityId", mCourseActivityId);
		WisdomHttpUtil.sendAsyncPostRequest(
				Urls.HOMEWORK_STARTSTUDY_URI,
				Configs.VERSION_1, params,
				getActivityHandler(this),
				Vars.HOMEWORK_STARTSTUDY_REQUEST, HomeworkStartStudyEntity.class);
	}
	/**
	 * 批阅列表
	 */
	private void initDataListReview() {
		// mHomeworkId comes from the start-study reply. The TypeToken lets the HTTP helper
		// deserialize a JSON array into a typed list rather than a single entity.
		Map<String, String> params = new HashMap<String, String>();
		params.put("homeworkId", mHomeworkId);
		WisdomHttpUtil.sendAsyncPostRequest(
				Urls.HOMEWORK_LISTREVIEW_URI,
				Configs.VERSION_1, params,
				getActivityHandler(this),
				Vars.HOMEWORK_LISTREVIEW_REQUEST, 
				new TypeToken<List<HomeworkListReviewEntity>>() {
				});
	}
	private void getCourseActivityHandle(Message msg) {
		// All three handlers follow the same convention: a non-zero arg2 marks failure, and obj is
		// then a message string shown as a toast instead of an entity.
		if(0 != msg.arg2){
			String m = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
		}else{
			try {
				// 获取课程活动数据回调
				HomeworkGetCourseEntity entity =  (HomeworkGetCourseEntity) msg.obj;
				if(entity != null){
					// jsonData is a JSON string nested inside the entity and is parsed a second
					// time. If that parse yields null, the following call throws and the catch
					// below swallows it, leaving the title and description unset.
					JsonDataEntity jsonDataEntity = GsonUtils.fromJson(entity.getJsonData(), JsonDataEntity.class);
					mWriteType = jsonDataEntity.getWriteType();
					// 文本内容
					mHomeworkDetailName.setText(String.format(mInstance.getResources().getString(R.string.homework_name), entity.getName()));
					// The remark is HTML rendered with no base URL, so relative links and images
					// in it cannot resolve.
					mHomeworkDetailWv.loadDataWithBaseURL(null, entity.getRemark(), "text/html", "UTF-8", null);
					WebSettings webSettings = mHomeworkDetailWv.getSettings();  
					//此处是关键，设置网页支持屏幕自适应  
					webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
					webSettings.setJavaScriptEnabled(true);  
					webSettings.setJavaScriptEnabled(true); 
					// After each page load, a script caps every img at the view's width and lets
					// its height follow the aspect ratio. This depends on the JavaScript setting
					// enabled just above.
					mHomeworkDetailWv.setWebViewClient(new WebViewClient(){
				        @Override
				        public void onPageFinished(WebView view, String url) {
				            super.onPageFinished(view, url);
				            // 图片宽度自适应
				            mHomeworkDetailWv.loadUrl(
				            		"javascript:(function(){" + "var objs = document.getElementsByTagName('img'); " + "for(var i=0;i<objs.length;i++)  " + "{" + "var img = objs[i];       "+ "img.style.maxWidth = '100%'; img.style.height = 'auto';  " + "}" + "})()");		
				        }
				    });
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	private void startStudyHandle(Message msg) {
		if(0 != msg.arg2){
			String m = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
		}else{
			try {
				// 开始学习数据回调
				HomeworkStartStudyEntity entity = (HomeworkStartStudyEntity) msg.obj;
				if(entity != null){
					// homeworkId
					mHomeworkId = entity.getId();
					mSubmitted = entity.getSubmitted();
					mReviewed = entity.getReviewed();
					// Chaining the review request here means its handler always runs after
					// mSubmitted and mReviewed have been set below.
					initDataListReview();
					// 根据学习状态和学期判断是否可以撰写
					if((2 == mStudying) && (1 == mCurrentTermTag)) {
						if (mSubmitted == NO_WRITE) {
							// 隐藏我的回答布局
							mHomeworkDetailMyAnswerLl.setVisibility(View.GONE);
							// 显示撰写
							mWriteLl.setVisibility(View.VISIBLE);
							mBtnWrite.setClickable(true);
						}else if (mSubmitted == ALREADY_SUBMIT){
							// 显示已提交作业，不显示撰写
							mHomeworkDetailMyAnswerLl.setVisibility(View.VISIBLE);
							// INVISIBLE keeps the write panel's space in the layout, whereas the
							// outer else branch removes it with GONE.
							mWriteLl.setVisibility(View.INVISIBLE);
							mBtnWrite.setEnabled(false);
						}
					}else {
						// 不显示撰写
						mWriteLl.setVisibility(View.GONE);
						mBtnWrite.setEnabled(false);
						mEditBtn.setVisibility(View.INVISIBLE);
						mEditBtn.setClickable(false);
					}
					// The current version holds the last saved answer. Its content is kept in
					// mContent so the writing screen opens prefilled.
					HomeworkCurrentVersionEntity mCurrentVersionEntity = entity.getCurrentVersion();
					if (mCurrentVersionEntity != null) {
						mContent = mCurrentVersionEntity.getContent();
						mHomeworkDetailMyAnswerTv.setText(mCurrentVersionEntity.getContent());
						mUploadFileList = mCurrentVersionEntity.getUploadFiles();
						// The badge shows the attachment count, or "0" when the list is null or
						// empty. The adapter still receives the list as it is, including null.
						if(mUploadFileList != null && !mUploadFileList.isEmpty()){
							// 我的回答
							mHomeworkDetailMyAnswerAttachNum.setText(String.valueOf(mCurrentVersionEntity.getUploadFiles().size()));
						}else{
							mHomeworkDetailMyAnswerAttachNum.setText("0");
						}
						// 我的回答附件9宫格
						final MyAnswerAttachmentAdapter adapter = new MyAnswerAttachmentAdapter(this, mUploadFileList);
						mGridView.setAdapter(adapter);
						adapter.setOnItemClickListener(new MyAnswerAttachmentAdapter.OnItemClickListener() {
							
							@Override
							public void onItemClick(UploadFileEntity entity) {
								/* 附件 */
								String attachName =  entity.getName();
								// The extension is whatever follows the last dot, so "report.pdf"
								// gives "pdf". For a name without a dot, lastIndexOf returns -1
								// and the whole name is used. Image checks compare
								// case-insensitively against the jpg, jpeg and png labels.
								String attachType =  attachName.substring(attachName.lastIndexOf(".")+1);
								entity.setFileType(FileTypeEnum.parseFromLabel(attachType).getValue());
								Intent intent = null;
								if(!(attachType.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel())
										|| attachType.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel())
										|| attachType.equalsIgnoreCase(FileTypeEnum.Png.getLabel()))){
									// A non-image attachment opens alone in the file preview, with
									// its url copied from fileUrl first.
									entity.setUrl(entity.getFileUrl());
									intent = new Intent(mInstance, HomeworkPreviewFileActivity.class);
									intent.putExtra("attach", entity);
								} else{
									// For an image, every image attachment in the answer is
									// collected, so the viewer can page through them. attachIndex
									// is the tapped entity's position in that list, and indexOf
									// returns -1 when no element equals it.
									ArrayList<UploadFileEntity> imgAttachList = new ArrayList<UploadFileEntity>();
									for (UploadFileEntity uploadFileEntity : mUploadFileList) {
										String filetype = uploadFileEntity.getName().substring(uploadFileEntity.getName().lastIndexOf(".")+1);
										if(filetype.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel())
												|| filetype.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel())
												|| filetype.equalsIgnoreCase(FileTypeEnum.Png.getLabel())){
											uploadFileEntity.setUrl(uploadFileEntity.getFileUrl());
											imgAttachList.add(uploadFileEntity);
										}
									}
									intent = new Intent(mInstance, HomeworkPreviewImageActivity.class);
									intent.putExtra("imgAttachList", imgAttachList);
									if (imgAttachList != null && !imgAttachList.isEmpty()) {
										intent.putExtra("attachIndex", imgAttachList.indexOf(entity));
									}
								}
								startActivity(intent);
							}
						});
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	private void listReviewHandle(Message msg) {
		if(0 != msg.arg2){
			String m = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
		}else{
			try {
				// 批阅列表数据回调
				mHomeworkListReview = (List<HomeworkListReviewEntity>) msg.obj;
				if (mHomeworkListReview != null && !mHomeworkListReview.isEmpty()) {
					mHomeworkDetailWriteView.setVisibility(View.VISIBLE);
					// 显示老师评论
					mTeacherCommentRlay.setVisibility(View.VISIBLE);
					// 设置老师评论点击事件
					mTeacherCommentRlay.setOnClickListener(this);
					// Only the first review's score and remark are shown, using the
					// study_course_score format string.
					mTeacherCommentScore.setText(String.format(getString(R.string.study_course_score),mHomeworkListReview.get(0).getScore()));
					mTeacherCommentContent.setText(mHomeworkListReview.get(0).getRemark());
				} else {
					// 隐藏老师评论
					mTeacherCommentRlay.setVisibility(View.GONE);
					mHomeworkDetailWriteView.setVisibility(View.GONE);
				}
				// 已批阅时根据提交次数限制决定是否可以编辑
				if (mReviewed == BooleanEnum.True.getValue() && (2 == mStudying) && (1 == mCurrentTermTag)) {
					if(mSubmitTimesLimit == 0){
						mEditBtn.setVisibility(View.VISIBLE);
						mEditBtn.setClickable(true);
					}else if(mSubmittedNum < mSubmitTimesLimit){
						mEditBtn.setVisibility(View.VISIBLE);
						mEditBtn.setClickable(true);
					}else{
						mEditBtn.setVisibility(View.INVISIBLE);
						mEditBtn.setClickable(false);
					}
				}else{
					// 3 is ALREADY_SUBMIT. A submitted homework with no reviews yet loses its
					// write panel entirely.
					if((mHomeworkListReview == null || mHomeworkListReview.isEmpty()) && mSubmitted == 3){
						// 已提交且没有批阅时隐藏撰写布局
						mWriteLl.setVisibility(View.GONE);
					}
					mEditBtn.setVisibility(View.INVISIBLE);
					mEditBtn.setClickable(false);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1002 from the writing screen closes this screen as well. Other results leave
		// it open, and its content is not reloaded.
		if (requestCode == 1001	&& resultCode == 1002) {
			finish();
		}
	}
	
	/**
	 * 判断是否为数字
	 * @param str
	 * @return
	 */
	@SuppressWarnings("unused")
	private boolean isNumeric(String str){ 
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(str);
		if( !isNum.matches() ){
			return false; 
		} 
		return true; 
	}
	@Override
	public void handleMessage(Message msg, Activity activity) {
		// The dialog is cancelled on every reply, including ones whose request never showed it.
		LoadingProgressDialog.cancelLoadingDialog();
		// arg1 carries the request code passed to sendAsyncPostRequest. Codes not listed fall
		// through with no effect.
		switch(msg.arg1){
			case Vars.HOMEWORK_GETCOURSEACTIVITY_REQUEST:
				// 获取课程活动信息回调
				getCourseActivityHandle(msg);
				break;
			case Vars.HOMEWORK_STARTSTUDY_REQUEST:
				// 开始学习回调
				startStudyHandle(msg);
				break;
			case Vars.HOMEWORK_LISTREVIEW_REQUEST:
				// 老师批阅作业列表回调
				listReviewHandle(msg);
				break;
		}
		
	}
}
