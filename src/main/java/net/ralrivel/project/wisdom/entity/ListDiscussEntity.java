/*
 * Holds a list of DiscussListEntity items together with one OffLineActivityEntity in
 * courseActivity, on top of CommitEntity. Both fields are null until set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class ListDiscussEntity extends CommitEntity {

	private List<DiscussListEntity> discussList;
	
	private OffLineActivityEntity courseActivity;

	public List<DiscussListEntity> getDiscussList() {
		return discussList;
	}

	public void setDiscussList(List<DiscussListEntity> discussList) {
		this.discussList = discussList;
	}

	public OffLineActivityEntity getCourseActivity() {
		return courseActivity;
	}

	public void setCourseActivity(OffLineActivityEntity courseActivity) {
		this.courseActivity = courseActivity;
	}
}
