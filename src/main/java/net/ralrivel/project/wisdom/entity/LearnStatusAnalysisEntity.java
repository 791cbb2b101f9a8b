/*
 * Holds learning statistics: totals for visits, discussions, discussion participants, tasks and
 * task completers, two activity lists of the same element type, and four maps from Integer to
 * Integer. Four of the five totals have a map with a matching name. The totals are stored apart
 * from the maps, so no sum is computed or checked. Fields have plain accessors and no other logic.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import java.util.Map;

public class LearnStatusAnalysisEntity extends CommitEntity {
	/**
	 * 访问量
	 */
	private int visitNum;

	/**
	 * 讨论次数
	 */
	private int interactionNum;

	/**
	 * 参与讨论人数
	 */
	private int interactionAttendNum;

	/**
	 * 任务数量
	 */
	private int courseActivityNum;

	/**
	 * 任务完成人数
	 */
	private int courseActivityAttendNum;

	/**
	 * 班级的活动列表
	 */
	private List<ClassroomActivityListEntity> classroomActivityList;

	/**
	 * 课程活动列表
	 */
	private List<ClassroomActivityListEntity> courseVersionActivityList;

	/**
	 * 讨论次数
	 */
	private Map<Integer, Integer> interactionNumMap;

	/**
	 * 应完成人数
	 */
	private Map<Integer, Integer> courseActivityNumMap;
	/**
	 * 已完成人数
	 */
	private Map<Integer, Integer> courseActivityAttendNumMap;
	/**
	 * 参与讨论人数
	 */
	private Map<Integer, Integer> interactionAttendNumMap;

	/**
	 * visitNum is the one total with no matching map.
	 */
	public int getVisitNum() {
		return visitNum;
	}

	public void setVisitNum(int visitNum) {
		this.visitNum = visitNum;
	}

	public int getInteractionNum() {
		return interactionNum;
	}

	public void setInteractionNum(int interactionNum) {
		this.interactionNum = interactionNum;
	}

	public int getInteractionAttendNum() {
		return interactionAttendNum;
	}

	public void setInteractionAttendNum(int interactionAttendNum) {
		this.interactionAttendNum = interactionAttendNum;
	}

	public int getCourseActivityNum() {
		return courseActivityNum;
	}

	public void setCourseActivityNum(int courseActivityNum) {
		this.courseActivityNum = courseActivityNum;
	}

	public int getCourseActivityAttendNum() {
		return courseActivityAttendNum;
	}

	public void setCourseActivityAttendNum(int courseActivityAttendNum) {
		this.courseActivityAttendNum = courseActivityAttendNum;
	}

	/**
	 * Both activity lists hold ClassroomActivityListEntity elements, so they differ only by the
	 * field that stores them.
	 */
	public List<ClassroomActivityListEntity> getClassroomActivityList() {
		return classroomActivityList;
	}

	public void setClassroomActivityList(
			List<ClassroomActivityListEntity> classroomActivityList) {
		this.classroomActivityList = classroomActivityList;
	}

	public List<ClassroomActivityListEntity> getCourseVersionActivityList() {
		return courseVersionActivityList;
	}

	public void setCourseVersionActivityList(
			List<ClassroomActivityListEntity> courseVersionActivityList) {
		this.courseVersionActivityList = courseVersionActivityList;
	}

	/**
	 * Map values are boxed Integers, so a key with no entry gives null from get rather than 0.
	 * Code that unboxes that result into an int throws NullPointerException.
	 */
	public Map<Integer, Integer> getInteractionNumMap() {
		return interactionNumMap;
	}

	/**
	 * The setter stores the map reference itself, so later changes the caller makes to that map
	 * show through the getter.
	 */
	public void setInteractionNumMap(Map<Integer, Integer> interactionNumMap) {
		this.interactionNumMap = interactionNumMap;
	}

	/**
	 * courseActivityNum and courseActivityNumMap are set separately, so the map's values need not
	 * add up to the total. For example, a total of 5 and a map of {1: 2} can coexist.
	 */
	public Map<Integer, Integer> getCourseActivityNumMap() {
		return courseActivityNumMap;
	}

	public void setCourseActivityNumMap(Map<Integer, Integer> courseActivityNumMap) {
		this.courseActivityNumMap = courseActivityNumMap;
	}

	public Map<Integer, Integer> getCourseActivityAttendNumMap() {
		return courseActivityAttendNumMap;
	}

	public void setCourseActivityAttendNumMap(
			Map<Integer, Integer> courseActivityAttendNumMap) {
		this.courseActivityAttendNumMap = courseActivityAttendNumMap;
	}

	public Map<Integer, Integer> getInteractionAttendNumMap() {
		return interactionAttendNumMap;
	}

	public void setInteractionAttendNumMap(
			Map<Integer, Integer> interactionAttendNumMap) {
		this.interactionAttendNumMap = interactionAttendNumMap;
	}
	
}
