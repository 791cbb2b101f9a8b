/*
 * Holds one discussion activity record as plain fields, each with a getter and a setter, and no
 * logic or validation. It implements Serializable, so it can go through Java object serialization,
 * which needs every field type to be serializable, as the String and int fields here are.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * Any field added here must itself be Serializable or be marked transient, or serializing an
 * instance fails at run time.
 */
public class DiscussionEntity implements Serializable {
	/*讨论活动id*/
	private String courseActivityId;
	/*活动名称*/
	private String courseActivityName;
	/*讨论id*/
	private String assessmentId;
	/*回复量*/
	private int replyNum;
	/*发起人（资源）id*/
	private String resourceId;
	/*发起时间*/
	private String releaseTime;
	
	public String getCourseActivityId() {
		return courseActivityId;
	}
	public void setCourseActivityId(String courseActivityId) {
		this.courseActivityId = courseActivityId;
	}
	public String getCourseActivityName() {
		return courseActivityName;
	}
	public void setCourseActivityName(String courseActivityName) {
		this.courseActivityName = courseActivityName;
	}
	public String getAssessmentId() {
		return assessmentId;
	}
	public void setAssessmentId(String assessmentId) {
		this.assessmentId = assessmentId;
	}
	public int getReplyNum() {
		return replyNum;
	}
	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	/**
	 * The release time stays a raw String; nothing here parses it or checks its format.
	 */
	public String getReleaseTime() {
		return releaseTime;
	}
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
	
}
