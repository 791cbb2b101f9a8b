/*
 * Enumerates four completion-audit states with codes 1 to 4 and display labels, and converts a
 * stored code back to its constant through parse. Constants are declared in code order, so
 * getEnumValues lists them from the first state to the finished one.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum FinishAuditStateEnum implements IDictionary {
	
	/**
     * 未提交
     */
	Uncommitted(1, "未提交"),
	
	/**
     * 完结审核中
     */
	EndingPendingAudit(2, "完结审核中"),
	
	/**
     * 完结审核未通过
     */
	EndingAuditFailed(3, "完结审核未通过"),
	
	/**
     * 已完结
     */
	Finished(4, "已完结");
	
	private int value;
	
	private String label;
	
	private FinishAuditStateEnum(int value,String label){
		this.value = value;
		this.label = label;
	}
	@Override
	public int getValue() {
		return value;
	}

	@Override
	public String getLabel() {
		return label;
	}
	
	/**
	 * Unknown codes, including 0, return null rather than falling back to a default state.
	 */
	public static FinishAuditStateEnum parse(int value){
		FinishAuditStateEnum result = null;
		switch(value){
		case 1:
			result = Uncommitted;
			break;
		case 2:
			result = EndingPendingAudit;
			break;
		case 3:
			result = EndingAuditFailed;
			break;
		case 4:
			result = Finished;
			break;
		}
		return result;
	}
	
	/**
	 * Fixed-size list in declaration order, backed by a fresh values() array.
	 */
	public static List<FinishAuditStateEnum> getEnumValues(){
		return Arrays.asList(FinishAuditStateEnum.values());
	}

}
