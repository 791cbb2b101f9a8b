/*
 * Wraps discussion results as a list of TopicDiscussEntity, each carrying a course version and its
 * discussions, held as set and returned by reference.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TopicDiscussResultEntity extends CommonEntity {
	private List<TopicDiscussEntity> tutorCourseVersionDiscussResultList;

	public List<TopicDiscussEntity> getTutorCourseVersionDiscussResultList() {
		return tutorCourseVersionDiscussResultList;
	}

	public void setTutorCourseVersionDiscussResultList(
			List<TopicDiscussEntity> tutorCourseVersionDiscussResultList) {
		this.tutorCourseVersionDiscussResultList = tutorCourseVersionDiscussResultList;
	}
}
