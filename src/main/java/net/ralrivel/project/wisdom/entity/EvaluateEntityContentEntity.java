/*
 * Describes one rating rule item: the rule and item ids, the item's name, a star count, and a
 * nested EvaluateUploadEntity. Each field is read and written only through its paired accessors,
 * with no checks.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class EvaluateEntityContentEntity extends CommonEntity
{
	private String ruleId;
	private String ruleItemId; 
	private String ruleItemName;
	/**
	 * The star count is an int that defaults to 0 and is not range-checked, so any value a caller
	 * sets is kept.
	 */
	private int star;
	/**
	 * The nested upload entity has its own rule, item and star fields. setStar does not touch it,
	 * so a caller that reads both copies must update both.
	 */
	private EvaluateUploadEntity uploadData;//选中哪个星星，题目更新ui的信息
	
    public void setRuleId(String ruleId){
    	this.ruleId = ruleId;
    }
    public void setRuleItemId(String ruleItemId){
    	this.ruleItemId = ruleItemId;
    }
    public void setRuleItemName(String ruleItemName){
    	this.ruleItemName = ruleItemName;
    }
    public void setStar(int star){
    	this.star = star;
    }
    
    public String getRuleId(){
    	return ruleId;
    }
    public String getRuleItemId(){
    	return ruleItemId;
    }
    public String getRuleItemName(){
    	return ruleItemName;
    }
    public int getStar(){
    	return star;
    }
	/**
	 * @return the uploadData
	 */
	public EvaluateUploadEntity getUploadData() {
		return uploadData;
	}
	/**
	 * @param uploadData the uploadData to set
	 */
	public void setUploadData(EvaluateUploadEntity uploadData) {
		this.uploadData = uploadData;
	}
    
}
