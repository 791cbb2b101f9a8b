/*
 * Groups one course version's name and id with its list of discussion entries.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TopicDiscussEntity extends CommonEntity {
	private String                      courseVersionName;//课程名称
	private String                      courseVersionId;//课程版本Id
	/**
	 * Each TopicDiscussListEntity holds its own courseVersionId, and nothing here keeps those
	 * equal to this object's value.
	 */
	private List<TopicDiscussListEntity> discussList;
	public String getCourseVersionName() {
		return courseVersionName;
	}
	public void setCourseVersionName(String courseVersionName) {
		this.courseVersionName = courseVersionName;
	}
	public String getCourseVersionId() {
		return courseVersionId;
	}
	public void setCourseVersionId(String courseVersionId) {
		this.courseVersionId = courseVersionId;
	}

	public List<TopicDiscussListEntity> getDiscussList() {
		return discussList;
	}

	public void setDiscussList(List<TopicDiscussListEntity> discussList) {
		this.discussList = discussList;
	}



	}
