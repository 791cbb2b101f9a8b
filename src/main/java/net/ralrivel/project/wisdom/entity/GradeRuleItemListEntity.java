/*
 * Summarizes the ratings for one rule item: its id and name, an average star value, and one
 * counter for each star level from one to five. Values are only stored and returned; nothing here
 * computes the average from the counters or checks that the two agree.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class GradeRuleItemListEntity extends CommonEntity
{
    private String ruleItemId;
    private String ruleItemName;
    /**
     * avgStar is an int, so a fractional average must be rounded or truncated before it is set.
     * For example, one one-star rating and one two-star rating average 1.5, which cannot be stored
     * exactly.
     */
    private int avgStar;
    /**
     * Five separate fields hold the counts instead of an array, so adding a star level means
     * adding a field and its pair of accessors.
     */
    private int star1Num; 
	private int star2Num; 
	private int star3Num; 
	private int star4Num; 
	private int star5Num; 
   
    public void setRuleItemId(String ruleItemId)
    {
    	this.ruleItemId = ruleItemId;
    }	
    public void setRuleItemName(String ruleItemName)
    {
    	this.ruleItemName = ruleItemName;
    }
	public void setAvgStar(int avgStar)
	{
		this.avgStar = avgStar;
	}
	public void setStar1Num(int star1Num){
		this.star1Num = star1Num;
	}
	public void setStar2Num(int star2Num){
		this.star2Num = star2Num;
	}
	public void setStar3Num(int star3Num){
		this.star3Num = star3Num;
	}
	public void setStar4Num(int star4Num){
		this.star4Num = star4Num;
	}
	public void setStar5Num(int star5Num){
		this.star5Num = star5Num;
	}
	
	public String getRuleItemId(){
		return ruleItemId;
	}
	public String getRuleItemName(){
		return ruleItemName;
	}
	public int getAvgStar(){
		return avgStar;
	}
	public int getStar1Num(){
		return star1Num;
	}
	public int getStar2Num(){
		return star2Num;
	}
	public int getStar3Num(){
		return star3Num;
	}
	public int getStar4Num(){
		return star4Num;
	}
	public int getStar5Num(){
		return star5Num;
	}
	
}
