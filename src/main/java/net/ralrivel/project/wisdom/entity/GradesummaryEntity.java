/*
 * Combines a list of per-item rating summaries with overall counts and a final star value. The
 * three counters are set independently, so nothing makes finished plus notFinished equal total; a
 * reader that needs them to agree must check it.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class GradesummaryEntity extends CommonEntity
{
    /**
     * The list is stored by reference and stays null until setGradeRuleItemList runs.
     */
    private List<GradeRuleItemListEntity> gradeRuleItemList; //师说评价项列表
    private int total; //师说评价总人数
    private int finished; //师说评价已评人数
    private int notFinished; //师说评价未评人数
    private int finalStar; //师说评价最终星级
    
    public void setGradeRuleItemList(List<GradeRuleItemListEntity> gradeRuleItemList){
    	this.gradeRuleItemList = gradeRuleItemList;
    }
    
    public List<GradeRuleItemListEntity> getGradeRuleItemList(){
    	return gradeRuleItemList;
    }
	public void setTotal(int total){
		this.total = total;
	}
	public void setFinished(int finished){
		this.finished = finished;
	}
	public void setNotFinished(int notFinished){
		this.notFinished = notFinished;
	}
	public void setFinalStar(int finalStar){
		this.finalStar = finalStar;
	}
	
	public int getTotal(){
		return total;
	}
	public int getFinished(){
		return finished;
	}
	public int getNotFinished(){
		return notFinished;
	}
	public int getFinalStar(){
		return finalStar;
	}
}
