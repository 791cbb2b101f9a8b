/*
 * Draws one course activity row in a tree view and opens the matching screen when the row is
 * tapped. createNodeView inflates the row, stores its child views in fields and fills them by
 * activity type and study state. refreshActivity later rewrites some of those stored views, so it
 * works only after createNodeView has run. clickTreeNode branches on activity type and does
 * nothing for items whose studying value is 1. In term tag 1, video, text and web items also post
 * an asynchronous start-study request. The constructor casts its context to CourseActivity1, so
 * the holder can only be built from that screen.
 */
package net.ralrivel.project.wisdom.function.course.treenode;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.OpenTypeUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.ActivityNodeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.DocumentPreviewActivity;
import net.ralrivel.project.wisdom.function.course.OffLineActivity;
import net.ralrivel.project.wisdom.function.course.VideoPlayActivity;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkDetailActivity;
import net.ralrivel.project.wisdom.function.study.ExamGuideActivity;
import net.ralrivel.project.wisdom.function.study.discussion.DiscussionCommentActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class TreeNodeActivityNodeHolder extends TreeNode.BaseNodeViewHolder<ActivityNodeEntity> {
	/**当前任务项节点对应的实体类*/
    private ActivityNodeEntity mCurrentActivityNodeEntity;
    /**根布局*/
    private View mView;
    /**任务类型图标*/
    private ImageView mIvActivityType;
    /**任务名称*/
    private TextView mTvActivityName;
    /**已参与图标*/
    private ImageView mIvAttended;
    /**可评阅图标*/
    private TextView mTvAssessable;
    /**备注标签图标*/
    private TextView mIvTaglabel;
    /**其他信息*/
    private TextView mTvOtherText1;
    /**
     * Second extra-info line; only the video branch fills it, with the deadline.
     */
    private TextView mTvOtherText2;
    /**
     * Score or review-state label, filled for the exam, offline activity and homework types.
     */
    private TextView mTvScore;
    /**当前环境上下文*/
	private Context mContext;
	/**当前所在的课程学习界面*/
	private CourseActivity1 mCourseActivity;
	/**当前学期标签*/
	private int mCurrentTermTag;
	
    /**
     * 构造方法
     * @param context 所在的课程学习界面
     * @param currentTermTag 当前学期标签
     */
    public TreeNodeActivityNodeHolder(Context context, int currentTermTag) {
        super(context);
        mContext = context;
        // Throws ClassCastException for any other context; the homework branch of clickTreeNode
        // needs this reference for startActivityForResult.
        mCourseActivity = (CourseActivity1) mContext;
        // A tag of 1 turns on the start-study posts and tells the video player to record watched
        // length; any other value turns both off.
        mCurrentTermTag = currentTermTag;
    }

    @Override
    public View getCurrentNodeView() {
        // Returns the row from the most recent createNodeView call, or null before the first one.
        return mView;
    }

    @Override
    public View createNodeView(TreeNode node, ActivityNodeEntity activityNodeEntity) {
        // Each call inflates a fresh row and overwrites every cached view field, so the holder
        // then refers only to the newest row.
        final View convertView = View.inflate(mContext, R.layout.online_study_activity_node_layout, null);
        mIvActivityType = (ImageView) convertView.findViewById(R.id.iv_activity_type_icon);
        mTvActivityName = (TextView) convertView.findViewById(R.id.tv_activity_name);
        mIvAttended = (ImageView) convertView.findViewById(R.id.iv_attended);
        mTvAssessable = (TextView) convertView.findViewById(R.id.tv_assessable);
        mIvTaglabel = (TextView) convertView.findViewById(R.id.iv_taglabel);
        mTvOtherText1 = (TextView) convertView.findViewById(R.id.tv_other_text1);
        mTvOtherText2 = (TextView) convertView.findViewById(R.id.tv_other_text2);
        mTvScore = (TextView) convertView.findViewById(R.id.tv_score);

        //以层级根据层级顺序实现缩进
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvActivityType.getLayoutParams();
        // Indents by level times 10 dp converted to pixels; if 10 dp is 20 px, level 2 gives a 40
        // px left margin. The top margin is kept and the right and bottom margins are set to 0.
        lp.setMargins(activityNodeEntity.getLevel() * AndroidUtils.dip2px(mContext, 10), lp.topMargin, 0, 0);
        //设置任务名称
        mTvActivityName.setText(activityNodeEntity.getActivityName() + ":" + activityNodeEntity.getCourseActivityName());
        // Any exception while filling the row, such as a null end time reaching getDatetime, is
        // printed, and the partly filled row is still returned.
        try {
        	 //设置任务项图标
            if(activityNodeEntity.getActivityType() == InteractionActivityTypeEnum.GVideo.getValue()) {//视频
            	// A studying value of 2 selects the normal icon and any other value selects the
            	// "_close" icon; every branch below uses the same rule.
            	mIvActivityType.setImageResource(2 == activityNodeEntity.getStudying() ? R.mipmap.online_study_activity_video : R.mipmap.online_study_activity_video_close);
            	// Shows played length over actual length; the second line shows a deadline only
            	// when needEndTime is 1 and is otherwise removed.
            	mTvOtherText1.setText("已播时长：" + activityNodeEntity.getLengthMinuLabel() + " / " + activityNodeEntity.getActualLengthMinuLabel());
            	if( activityNodeEntity.getNeedEndTime() == 1 ){
            		mTvOtherText2.setText("截止时间：" + getDatetime(activityNodeEntity.getEndTime()));
            	}else{
            		mTvOtherText2.setVisibility(View.GONE);
            	}
            } else if(activityNodeEntity.getActivityType() == InteractionActivityTypeEnum.Etext.getValue()) {//文本
            	mIvActivityType.setImageResource(2 == activityNodeEntity.getStudying() ? R.mipmap.online_study_activity_text : R.mipmap.online_study_activity_text_close);
            	// Text items show no first info line.
            	mTvOtherText1.setVisibility(View.GONE);
            } else if(activityNodeEntity.getActivityType() == InteractionActivityTypeEnum.Webpage.getValue()) {//网页
            	mIvActivityType.setImageResource(2 == activityNodeEntity.getStudying() ? R.mipmap.online_study_activity_web : R.mipmap.online_study_activity_web_close);
            	// Web items likewise hide the first info line.
            	mTvOtherText1.setVisibility(View.GONE);
            } else if(activityNodeEntity.getActivityType() == InteractionActivityTypeEnum.Exam3.getValue() 
            		|| activityNodeEntity.getActivityType() == InteractionActivityTypeEnum.OnlineExam.getValue()
            		|| activityNodeEntity.getActivityType() == InteractionActivityTypeEnum.OnlineWork.getValue() 
            		|| activityNodeEntity.getActivityType() == InteractionActivityTypeEnum.SimulationExam.getValue()) {//考试
            	// The four exam-like types share this branch and its icon.
            	mIvActivityType.setImageResource(2 == activityNodeEntity.getStudying() ? R.mipmap.online_study_activity_online_exam : R.mipmap.online_study_activity_online_exam_close);
            	if( activityNodeEntity.getNeedEndTime() == 1 ){
            		mTvOtherText1.setText("截止时间：" + getDatetime(activityNodeEntity.getEndTime()));
            	}else{
            		mTvOtherText1.setVisibility(View.GONE);
            	}
            	// The score shows only for status 3; otherwise it is INVISIBLE and still takes up
            	// its space in the layout.
            	mTvScore.setVisibility( activityNodeEntity.getStatus() == 3 ? View.VISIBLE : View.INVISIBLE );
            	mTvScore.setText(activityNodeEntity.getScore()+"分");
            } else if(activityNodeEntity.getActivityType() == InteractionActivityTypeEnum.OfflineActivity.getValue()) {//线下活动
            	mIvActivityType.setImageResource(2 == activityNodeEntity.getStudying() ? R.mipmap.online_study_activity_offline_acitiviy : R.mipmap.online_study_activity_offline_acitiviy_close);
            	if( activityNodeEntity.getNeedEndTime() == 1 ){
            		mTvOtherText1.setText("截止时间：" + getDatetime(activityNodeEntity.getEndTime()));
            	}else{
            		mTvOtherText1.setVisibility(View.GONE);
            	}
            	// Offline items show the score only once attended is 1, and use GONE, so the space
            	// collapses when it is hidden.
            	mTvScore.setVisibility( activityNodeEntity.getAttended() == 1 ? View.VISIBLE : View.GONE );
            	mTvScore.setText(activityNodeEntity.getScore()+"分");
            } else if(activityNodeEntity.getActivityType() == InteractionActivityTypeEnum.Discuss.getValue()) {//讨论
            	mIvActivityType.setImageResource(2 == activityNodeEntity.getStudying() ? R.mipmap.online_study_activity_discuss : R.mipmap.online_study_activity_discuss_close);
            	// The reply count is total replies minus invalid ones; for example, 5 replies with
            	// 2 invalid shows 3.
            	mTvOtherText1.setText("我的回复：" + (activityNodeEntity.getDiscussNum() - activityNodeEntity.getDiscussInvalidNum()));
            } else if(activityNodeEntity.getActivityType() == InteractionActivityTypeEnum.HomeWork.getValue()) {//作业
            	mIvActivityType.setImageResource(2 == activityNodeEntity.getStudying() ? R.mipmap.online_study_activity_homework : R.mipmap.online_study_activity_homework_close);
            	if( activityNodeEntity.getNeedEndTime() == 1 ){
            		mTvOtherText1.setText("截止时间：" + getDatetime(activityNodeEntity.getEndTime()));
            	}else{
            		mTvOtherText1.setVisibility(View.GONE);
            	}
            	// Status 3 shows the not-yet-reviewed text and status 4 shows the score; any other
            	// status leaves the score view as the layout defines it.
            	if(activityNodeEntity.getStatus() == 3){
            		mTvScore.setVisibility(View.VISIBLE);
            		mTvScore.setText("未评阅");
            	} else if(activityNodeEntity.getStatus() == 4){
            		mTvScore.setVisibility(View.VISIBLE);
            		mTvScore.setText(String.valueOf(activityNodeEntity.getScore())+"分");
            	}
            }
        	// Runs for every type, including types no branch above matches, and uses the same
        	// studying value that chose the icon.
        	setTextState(activityNodeEntity.getStudying());
			//设置已参与图标是否显示
			mIvAttended.setVisibility(activityNodeEntity.getAttended() == 1 ? View.VISIBLE : View.GONE);
			//设置可评阅图标是否显示
		    mTvAssessable.setVisibility(activityNodeEntity.getAssessable() == 1 ? View.VISIBLE : View.GONE);
		    //设置备注标签是否显示
		    if( activityNodeEntity.getTagLabels()!= null && activityNodeEntity.getTagLabels().size() > 0 && !StringUtil.isEmpty(activityNodeEntity.getTagLabels().get(0))){
		    	// Only the first tag label is shown; a null list, an empty list or an empty first
		    	// string hides the label.
		    	mIvTaglabel.setText(activityNodeEntity.getTagLabels().get(0));
		    }else{
		    	mIvTaglabel.setVisibility(View.GONE);
		    }
		} catch (Exception e) {
			// The catch only prints, so a partial fill is not reported to the caller.
			e.printStackTrace();
		}
        // Assigned after the try block, so the row is stored and returned even when filling
        // failed.
        mView = convertView;
        return convertView;
    }
    
    //点击任务项，按任务类型打开对应界面
    public void clickTreeNode(TreeNode treeNode, ActivityNodeEntity activityNodeEntity) {
    	// Stores the tapped entity; each branch below repeats the rule that a studying value of 1
    	// makes the tap do nothing.
    	mCurrentActivityNodeEntity = activityNodeEntity;
    	if(mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.GVideo.getValue()) {//视频
    		// Video items with studying 1 neither post a request nor open the player.
    		if(activityNodeEntity.getStudying() != 1) {
    			// The start-study post is asynchronous, and the player starts without waiting for
    			// its result.
    			if( mCurrentTermTag == 1){
	        		Map<String, String> params = new HashMap<String, String>();
	        		params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
	        		params.put("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
	        		params.put("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
		    	    WisdomHttpUtil.sendAsyncPostRequest(
		    			Urls.STUDY_ACTIVITY_VIDEO_STARTSTUDY,
		    			Configs.VERSION_1,params,
		    			null,
		    			Vars.STUDY_ACTIVITY_VIDEO_STARTSTUDY_REQUREST,
		    			CommonEntity.class);
        		}
	    	    Intent intent = new Intent(mContext, VideoPlayActivity.class);
	    	    intent.putExtra("url", mCurrentActivityNodeEntity.getUrl());
	    	    intent.putExtra("targetId", mCurrentActivityNodeEntity.getTargetId());
	    	    intent.putExtra("taskName", mCurrentActivityNodeEntity.getActivityName());
	    	    intent.putExtra("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
	    	    intent.putExtra("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
	    	    // The player is told to record watched length only in term tag 1, matching the
	    	    // start-study post above.
	    	    intent.putExtra("needRecordVideoLength", mCurrentTermTag == 1);
				mContext.startActivity(intent);
	    	}
        } else if(mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.Etext.getValue()) {//文本
        	if(activityNodeEntity.getStudying() != 1) {
        		if(!StringUtil.isEmpty(mCurrentActivityNodeEntity.getUrl())){
        			// Takes the text after the last dot, so ".../notes.pdf" gives "pdf". With no
        			// dot, lastIndexOf returns -1 and the whole URL becomes the type, which
        			// matches no label.
        			String fileType = mCurrentActivityNodeEntity.getUrl().substring(mCurrentActivityNodeEntity.getUrl().lastIndexOf(".") + 1);
        			StringBuilder sbFileName = new StringBuilder();
        			// Builds a local name of the form temp_<yyyy-MM-dd HH:mm:ss>.<ext>, using the
        			// current time.
        			sbFileName.append("temp_").append(getDatetime(new Date())).append(".").append(fileType);
        			// Returns -1 when the extension matches none of the eight labels; equals is
        			// case-sensitive, so the extension must match a label exactly.
        			int resourceType = convertResourceStirng2Int(fileType);
        			if ( resourceType == FileTypeEnum.Doc.getValue() 
        					|| resourceType == FileTypeEnum.Docx.getValue() 
        					|| resourceType == FileTypeEnum.Ppt.getValue() 
        					|| resourceType == FileTypeEnum.Pptx.getValue() 
        					|| resourceType == FileTypeEnum.Xls.getValue() 
        					|| resourceType == FileTypeEnum.Xlsx.getValue() 
        					|| resourceType == FileTypeEnum.Txt.getValue() 
        					|| resourceType == FileTypeEnum.Pdf.getValue() ) {
        				// The eight document types open through OpenFilesUtil behind a loading
        				// dialog. The name built above and the local save path are passed with the
        				// remote URL.
        				LoadingProgressDialog.showLoadingProgressDialog(mContext, "文件加载中，请稍后...");
        				OpenFilesUtil.openFile(mContext, Configs.DATABASE_LOCAL_FILES_SAVE_PATH, mCurrentActivityNodeEntity.getUrl(), sbFileName.toString() , resourceType);
        			}else{
        				// Any other type, including -1, opens the preview screen with only the
        				// task name.
        				Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
        				intent.putExtra("taskName", mCurrentActivityNodeEntity.getActivityName());
        				mContext.startActivity(intent);
        			}
        		}
    			
        		// Sits outside the URL check, so the start-study post is sent in term tag 1 even
        		// when the URL is empty and nothing was opened.
        		if( mCurrentTermTag == 1){
	        		Map<String, String> params = new HashMap<String, String>();
	        		params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
	        		params.put("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
	        		params.put("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
		    	    WisdomHttpUtil.sendAsyncPostRequest(
		    			Urls.STUDY_ACTIVITY_ETEXT_STARTSTUDY,
		    			Configs.VERSION_1,params,
		    			null,
		    			Vars.STUDY_ACTIVITY_ETEXT_STARTSTUDY_REQUREST,
		    			CommonEntity.class);
        		}
    		}
        } else if(mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.Webpage.getValue()) {//网页
        	if(activityNodeEntity.getStudying() != 1) {
        		// Any exception from opening the page falls back to the preview screen, which gets
        		// no extras.
        		try {
					OpenTypeUtils.openWebpage(mContext, mCurrentActivityNodeEntity.getUrl());	
				} catch (Exception ex) {
					Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
    				mContext.startActivity(intent);
				}
	    	    
	    	    // Posted whether or not the page opened, as long as the term tag is 1.
	    	    if( mCurrentTermTag == 1){
		    	    Map<String, String> params = new HashMap<String, String>();
	        		params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
	        		params.put("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
	        		params.put("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
		    	    WisdomHttpUtil.sendAsyncPostRequest(
		    			Urls.STUDY_ACTIVITY_WEBPAGE_STARTSTUDY,
		    				Configs.VERSION_1,params,
		        			null,
		        			Vars.STUDY_ACTIVITY_WEBPAGE_STARTSTUDY_REQUREST,
		        			CommonEntity.class);
	    	    }
    	    }
        } else if(mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.Exam3.getValue() 
        		|| mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.OnlineExam.getValue()
        		|| mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.OnlineWork.getValue() 
        		|| mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.SimulationExam.getValue()) {//考试
        	if(activityNodeEntity.getStudying() != 1) {
        		// Status 2 shows a please-wait-for-review toast and does not open the guide. The
        		// toast uses the application context.
        		if(activityNodeEntity.getStatus() == 2){
        			Toast.makeText(WisdomApplication.getInstance(),
							"老师还未评阅，请耐心等待!", Toast.LENGTH_SHORT).show();
        		}else{
	        		// The guide gets the exam type, its limits and answer-viewing settings, the
	        		// current score and the term tag.
	        		Intent intent = new Intent(mContext, ExamGuideActivity.class);
	        	    intent.putExtra("studyType", mCurrentActivityNodeEntity.getActivityType());//考试类型
	        	    intent.putExtra("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
	        	    intent.putExtra("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
	        	    intent.putExtra("examNum", mCurrentActivityNodeEntity.getExamNum());
	        	    intent.putExtra("limitedTime", mCurrentActivityNodeEntity.getLimitedTime());
	        	    intent.putExtra("examMaxTimes", mCurrentActivityNodeEntity.getExamMaxTimes());
	        	    intent.putExtra("watchedAnswerCouldExam", mCurrentActivityNodeEntity.getWatchedAnswerCouldExam());
	        	    intent.putExtra("watchedAnswer", mCurrentActivityNodeEntity.getWatchedAnswer());
	        	    intent.putExtra("showAnswerable", mCurrentActivityNodeEntity.getShowAnswerable());
	        	    intent.putExtra("score", mCurrentActivityNodeEntity.getScore());
	        	    intent.putExtra("currentTermTag", mCurrentTermTag);
 					mContext.startActivity(intent);
        		}
			}
        } else if(mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.OfflineActivity.getValue()) {//线下活动
        	if(activityNodeEntity.getStudying() != 1) {
 				//跳转线下活动界面
        		Intent intent = new Intent(mContext, OffLineActivity.class);
 				// The offline screen gets the activity id, the score and the attended flag.
 				intent.putExtra("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
 				intent.putExtra("score", mCurrentActivityNodeEntity.getScore());
 				intent.putExtra("attended", mCurrentActivityNodeEntity.getAttended());
    			mContext.startActivity(intent);
			}
        } else if(mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.Discuss.getValue()) {//讨论
        	if(activityNodeEntity.getStudying() != 1){
        		//跳转到讨论界面
				Intent intent = new Intent(mContext, DiscussionCommentActivity.class);
				// The discussion screen also gets the studying value and the term tag.
				intent.putExtra("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
				intent.putExtra("activityName", activityNodeEntity.getActivityName());
				intent.putExtra("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
				intent.putExtra("studying", mCurrentActivityNodeEntity.getStudying());
				intent.putExtra("currentTermTag", mCurrentTermTag);
				mContext.startActivity(intent);
        	}
        } else if(mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.HomeWork.getValue()) {//作业
        	if(activityNodeEntity.getStudying() != 1){
        		//跳转到作业界面
	    		Intent intent = new Intent(mContext, HomeworkDetailActivity.class);
				// Passes the submitted count and the submit limit along with the ids, the studying
				// value and the term tag.
				intent.putExtra("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
				intent.putExtra("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
				intent.putExtra("submittedNum",mCurrentActivityNodeEntity.getHomeworkSubmittedNum());
				intent.putExtra("submitTimesLimit",mCurrentActivityNodeEntity.getHomeworkSubmitTimesLimit());
				intent.putExtra("studying", mCurrentActivityNodeEntity.getStudying());
				intent.putExtra("currentTermTag", mCurrentTermTag);
				// Unlike the other branches, this one starts the screen through the course
				// activity for a result, so the result returns to CourseActivity1 under request
				// code 3.
				mCourseActivity.startActivityForResult(intent, 3 );
        	}
		}
    }
    /**
     * 刷新任务项UI：分数、是否参与、评阅状态、回复数、播放时长
     * @param activityNodeEntity
     */
	public void refreshActivity(ActivityNodeEntity activityNodeEntity){
		// Uses the views cached by createNodeView, so calling it first throws a
		// NullPointerException. Icons, colours and tag labels are left unchanged.
		mCurrentActivityNodeEntity = activityNodeEntity;
		mIvAttended.setVisibility(mCurrentActivityNodeEntity.getAttended() == 1 ? View.VISIBLE : View.GONE);
	    // Only the attended icon plus one type-specific text are updated; web, text and offline
	    // items get just the attended icon.
	    if( mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.HomeWork.getValue()){
	           	// Same status 3 and status 4 rule as when the row was built.
	           	if(mCurrentActivityNodeEntity.getStatus() == 3){
	           		mTvScore.setVisibility(View.VISIBLE);
	           		mTvScore.setText("未评阅");
	           	}else if(mCurrentActivityNodeEntity.getStatus() == 4){
	           		mTvScore.setVisibility(View.VISIBLE);
	           		mTvScore.setText(mCurrentActivityNodeEntity.getScore()+"分");
	           }
	    }else if( mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.Discuss.getValue()){
	    	// Same subtraction as createNodeView: replies minus invalid replies.
	    	mTvOtherText1.setText("我的回复："+(activityNodeEntity.getDiscussNum()-activityNodeEntity.getDiscussInvalidNum()));
	    }else if( mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.Exam3.getValue() 
           		|| (mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.OnlineExam.getValue()
           		|| (mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.OnlineWork.getValue()
           		|| (mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.SimulationExam.getValue())))) {//考试
	        // The nested brackets do not change the test; it is still an OR of the four exam-like
	        // types with the same status 3 rule.
	        mTvScore.setVisibility( activityNodeEntity.getStatus() == 3 ? View.VISIBLE : View.INVISIBLE );
	        mTvScore.setText((mCurrentActivityNodeEntity.getScore())+"分");
	    }else if(mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.GVideo.getValue()) {//视频
	    	// Refreshes only the played-length line; the deadline line is not touched.
	    	mTvOtherText1.setText("已播时长：" + activityNodeEntity.getLengthMinuLabel() + " / " + activityNodeEntity.getActualLengthMinuLabel());
	    }
       // Asks the node view from getView() for a new layout pass so the changed texts are measured
       // again.
       this.getView().requestLayout();
	}
   
   /**
    * 根据学习状态设置文字颜色和标签背景
    * @param studyState
    */
    private void setTextState(int studyState){
    	// Studying values 2 and 3 get the normal text colour; any other value gets the closed
    	// colour.
    	if(studyState == 2 || studyState == 3) {
    		mTvActivityName.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_color));
    		mTvOtherText1.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_color));
        	mTvOtherText2.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_color));
    	}else{
    		// The closed state also restyles the assessable and tag labels; the normal state
    		// leaves their backgrounds and colours as the layout defines them.
    		mTvActivityName.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_close_color));
    		mTvOtherText1.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_close_color));
        	mTvOtherText2.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_close_color));
        	mTvAssessable.setBackgroundResource(R.drawable.online_study_assessable_close_selector);
        	mTvAssessable.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_close_color));

	    	mIvTaglabel.setBackgroundResource(R.drawable.online_study_assessable_close_selector);
	    	mIvTaglabel.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_close_color));
    	}
    }
    
    /**
     * 格式化日期时间
     * @param date
     * @return
     */
    public static String getDatetime(java.util.Date date) {
		// A new formatter is made on each call, so callers share no SimpleDateFormat state. It
		// uses the default time zone and a 24-hour clock, and a null date throws
		// NullPointerException.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date);
	}
    
    /**
	 * 文件类型字符串转换成int类型
	 * @param resourceType
	 * @return
	 */
	private int convertResourceStirng2Int(String resourceType){
		// Stays -1 when no label matches; a null input also gives -1, because equals with null
		// returns false.
		int result = -1;
		if (FileTypeEnum.Doc.getLabel().equals(resourceType)) {
			result = FileTypeEnum.Doc.getValue();
		} else if (FileTypeEnum.Docx.getLabel().equals(resourceType)) {
			result = FileTypeEnum.Docx.getValue();
		} else if (FileTypeEnum.Ppt.getLabel().equals(resourceType)) {
			result = FileTypeEnum.Ppt.getValue();
		} else if (FileTypeEnum.Pptx.getLabel().equals(resourceType)) {
			result = FileTypeEnum.Pptx.getValue();
		} else if (FileTypeEnum.Xls.getLabel().equals(resourceType)) {
			result = FileTypeEnum.Xls.getValue();
		} else if (FileTypeEnum.Xlsx.getLabel().equals(resourceType)) {
			result = FileTypeEnum.Xlsx.getValue();
		} else if (FileTypeEnum.Txt.getLabel().equals(resourceType)) {
			result = FileTypeEnum.Txt.getValue();
		} else if (FileTypeEnum.Pdf.getLabel().equals(resourceType)) {
			result = FileTypeEnum.Pdf.getValue();
		}
		return result;
	}
}
