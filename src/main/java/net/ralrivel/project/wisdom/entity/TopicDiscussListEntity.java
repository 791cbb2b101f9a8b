/*
 * Names one discussion activity within a course by course version id, activity id and activity
 * name.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TopicDiscussListEntity extends CommonEntity {
	private String   courseVersionId;//课程ID
	/**
	 * Set separately from courseActivityName below; the class never checks that an id and a name
	 * belong together.
	 */
	private String		courseActivityId;
	private String courseActivityName;//课程任务名称id

	public String getCourseVersionId() {
		return courseVersionId;
	}

	public void setCourseVersionId(String courseVersionId) {
		this.courseVersionId = courseVersionId;
	}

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
}
