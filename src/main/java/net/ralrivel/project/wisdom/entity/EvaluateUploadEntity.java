/*
 * Bundles the activity, task and user ids with a rule id, a rule item id and a star count, each
 * with a plain setter and getter. It has the same rule, item and star fields as
 * EvaluateEntityContentEntity, which keeps an instance of this class in its uploadData field.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class EvaluateUploadEntity extends CommonEntity
{
	private String activityId;
	private String taskId;
	private String userId;
	
	private String ruleId;
	private String ruleItemId;
	/**
	 * The star count is zero until set, and no bounds are enforced on it.
	 */
	private int star;
	
    public void setActivityId(String activityId){
    	this.activityId = activityId;
    }
    public void setTaskId(String taskId){
    	this.taskId = taskId;
    }
    public void setUserId(String userId){
    	this.userId = userId;
    }
    public void setRuleId(String ruleId){
    	this.ruleId = ruleId;
    }
    public void setRuleItemId(String ruleItemId){
    	this.ruleItemId = ruleItemId;
    }
    public void setStar(int star){
    	this.star = star;
    }
    
    public String getActivityId(){
    	return activityId;
    }
    public String getTaskId(){
    	return taskId;
    }
    public String getUserId(){
    	return userId;
    }
    public String getRuleId(){
    	return ruleId;
    }
    public String getRuleItemId(){
    	return ruleItemId;
    }
    public int getStar(){
    	return star;
    }
	
}
