/*
 * Collects three lists: one of HomeClassroomEntity and two of the same ExtraActivityTaskEntity
 * type, told apart only by the field that holds them. Each list is stored as passed in and stays
 * null until set, so readers must handle a missing list.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 
 * 云课堂主界面，院校库，兴趣库实体类
 * 
 */
public class HomeListEntity extends CommitEntity {

	private List<HomeClassroomEntity> homeClassroomResultList;//云课堂

	/**
	 * This list and the next share one element type, so swapping their setters would still compile
	 * but would fill the wrong section.
	 */
	private List<ExtraActivityTaskEntity> newExtraActivityTaskResultList;//院校库
		
	private List<ExtraActivityTaskEntity> interestExtraActivityTaskResultList;//兴趣库

	public List<HomeClassroomEntity> getHomeClassroomResultList() {
		return homeClassroomResultList;
	}

	public void setHomeClassroomResultList(
			List<HomeClassroomEntity> homeClassroomResultList) {
		this.homeClassroomResultList = homeClassroomResultList;
	}

	public List<ExtraActivityTaskEntity> getNewExtraActivityTaskResultList() {
		return newExtraActivityTaskResultList;
	}

	public void setNewExtraActivityTaskResultList(
			List<ExtraActivityTaskEntity> newExtraActivityTaskResultList) {
		this.newExtraActivityTaskResultList = newExtraActivityTaskResultList;
	}

	public List<ExtraActivityTaskEntity> getInterestExtraActivityTaskResultList() {
		return interestExtraActivityTaskResultList;
	}

	public void setInterestExtraActivityTaskResultList(
			List<ExtraActivityTaskEntity> interestExtraActivityTaskResultList) {
		this.interestExtraActivityTaskResultList = interestExtraActivityTaskResultList;
	}
}
