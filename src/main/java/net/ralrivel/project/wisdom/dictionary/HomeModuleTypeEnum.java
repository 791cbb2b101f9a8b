/*
 * Home module types with codes 0 to 6, labels and icon ids, split into a standard group of four
 * and a business group of three. parse converts a code back to its constant. getDefaultEnumValues
 * and getBusinessEnumValues each return a new mutable list holding one group, while getEnumValues
 * returns all seven in a fixed-size list.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.R;

public enum HomeModuleTypeEnum implements IDictionary {
	
	/**
     * 在线学习
     */
	OnLineStudy(0,"在线学习", R.mipmap.online_study),
	
	/**
     * 课堂互动
     */
	CourseInteraction(1,"课堂互动", R.mipmap.course_interaction),	

	/**
     * 活动
     */
	Activity(2,"活动", R.mipmap.activity),	

	/**
     * 学习报告
     */
	StudyReport(3,"学习报告", R.mipmap.study_report),
	
	/* 双创功能模块 */
	/**
     * 双创指导
     */
	BusinessGuidance(4,"双创指导", R.mipmap.ecustcxcy_course_interaction),
	
	/**
     * 双创活动
     */
	BusinessActivity(5,"双创活动", R.mipmap.ecustcxcy_activity),	
	
	/**
	* 双创中心
	*/
	BusinessCourse(6, "双创中心", R.mipmap.ecustcxcy_center);
	
	
	private int value;
	private String label;
	private int imgId;
	
	private HomeModuleTypeEnum(int value,String label, int imgId){
		this.value = value;
		this.label = label;
		this.imgId = imgId;
	}
	@Override
	public int getValue() {
		return value;
	}

	@Override
	public String getLabel() {
		return label;
	}
	public int getImgId() {
		return imgId;
	}
	
	/**
	 * Codes here start at 0, not 1 as in most dictionaries; anything outside 0 to 6 yields null.
	 */
	public static HomeModuleTypeEnum parse(int value){
		HomeModuleTypeEnum result = null;
		switch(value){
		case 0:
			result = OnLineStudy;
			break;
		case 1:
			result = CourseInteraction;
			break;
		case 2:
			result = Activity;
			break;
		case 3:
			result = StudyReport;
			break;
		case 4:
			result = BusinessGuidance;
			break;
		case 5:
			result = BusinessActivity;
			break;
		case 6:
			result = BusinessCourse;
			break;
		}
		return result;
	}
	/**
	 * 获取默认首页模块
	 */
	public static List<HomeModuleTypeEnum> getDefaultEnumValues(){
		// The standard group, codes 0 to 3 in order, in a new list on each call.
		List<HomeModuleTypeEnum> result = new ArrayList<HomeModuleTypeEnum>();
		result.add(OnLineStudy);
		result.add(CourseInteraction);
		result.add(Activity);
		result.add(StudyReport);
		return result;
	}
	
	/**
	 * 获取默认首页双创模块
	 */
	public static List<HomeModuleTypeEnum> getBusinessEnumValues(){
		// The business group, codes 4 to 6 in order, in a new list on each call.
		List<HomeModuleTypeEnum> result = new ArrayList<HomeModuleTypeEnum>();
		result.add(BusinessGuidance);
		result.add(BusinessActivity);
		result.add(BusinessCourse);
		return result;
	}
	
	
	/**
	 * Arrays.asList over values(), so add or remove throws UnsupportedOperationException, unlike
	 * the two group lists.
	 */
	public static List<HomeModuleTypeEnum> getEnumValues(){
		return Arrays.asList(HomeModuleTypeEnum.values());
	}

}
