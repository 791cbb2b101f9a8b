/*
 * Result codes for request handling, each pairing an int value 1 to 11 with a label and a string
 * detail code "-1" to "9". The int overload of parse falls back to UNKNOWN_ERROR on an unknown
 * value, while the string overload returns null when no detail code matches, so the two lookups
 * differ on bad input. Detail codes run two behind values: value 2 pairs with "0", value 11 with
 * "9".
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum HandlerResultCodeEnum implements IDictionary {
	
	/**
     * 系统处理错误
     */
	UNKNOWN_ERROR(1,"系统处理错误","-1"),
	
	/**
     * 系统处理正常
     */
	DETAIL_SUCCESS(2,"系统处理正常" ,"0"),
	
	/**
     * 服务不存在
     */
	NOT_FIND_SERVICE(3,"服务不存在" ,"1"),
	
	/**
     * 互动活动已结束
     */
	INTERACTION_FINISHED(4,"互动活动已结束" ,"2"),
	/**
	* 课堂已结束
	*/
	CLASSROOM_RECORD_FINISHED(5,"课堂已结束" ,"3"),
	/**
	* 租户无效
	*/
	INVALID_TENANT(6,"租户无效" ,"4"),	
	
	/**
     * 参数不合法
     */
	INVALID_PARAMETER(7,"参数不合法" ,"5"),
	
	/**
     * 没有此课堂记录
     */
	INVALID_CLASSROOM_RECORD(8,"没有课堂" ,"6"),
	
	/**
     * 老师没有开始上课
     */
	NOT_EXISTED_CLASSROOM_RECORD(9,"老师没有开始上课" ,"7"),
	/**
     * 考试未开始
     */
	TEST_NOT_STARTED(10,"考试未开始" ,"8"),
	/**
     * 考试已结束
     */
	TEST_EXPIRED(11,"考试已结束" ,"9");
	
    
    private int value;
	
	private String label;
	/**
	 * Matched with String.equals in parse(String), so "07" or " 7" does not match "7".
	 */
	private String detailCode;
	
	
	private HandlerResultCodeEnum(int value,String label,String detailCode){
		this.value = value;
		this.label = label;
		this.detailCode = detailCode;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public String getLabel() {
		return label;
	}
	
	public String getDetailCode() {
		return detailCode;
	}
	
	/**
	 * Result starts at UNKNOWN_ERROR and only a matching case replaces it: parse(2) gives
	 * DETAIL_SUCCESS, while parse(0) or parse(12) gives UNKNOWN_ERROR.
	 */
	public static HandlerResultCodeEnum parse(int value){
		HandlerResultCodeEnum result = UNKNOWN_ERROR;
		switch(value){
		case 1:
			result = UNKNOWN_ERROR;
			break;
		case 2:
			result = DETAIL_SUCCESS;
			break;
		case 3:
			result = NOT_FIND_SERVICE;
			break;
		case 4:
			result = INTERACTION_FINISHED;
			break;
		case 5:
			result = CLASSROOM_RECORD_FINISHED;
			break;
		case 6:
			result = INVALID_TENANT;
			break;
		case 7:
			result = INVALID_PARAMETER;
			break;
		case 8:
			result = INVALID_CLASSROOM_RECORD;
			break;
		case 9:
			result = NOT_EXISTED_CLASSROOM_RECORD;
			break;
		case 10:
			result = TEST_NOT_STARTED;
			break;
		case 11:
			result = TEST_EXPIRED;
			break;
		}
		return result;
	}
	/**
	 * Compares the argument with each constant's detail code in declaration order; equals is
	 * called on the constant's code, so a null argument gives null instead of throwing. For
	 * example parse("0") returns DETAIL_SUCCESS and parse("2") returns INTERACTION_FINISHED.
	 */
	public static HandlerResultCodeEnum parse(String detailCode){
		HandlerResultCodeEnum result = null;
		if(UNKNOWN_ERROR.getDetailCode().equals(detailCode)){
			result = UNKNOWN_ERROR;
		}else if(DETAIL_SUCCESS.getDetailCode().equals(detailCode)){
			result = DETAIL_SUCCESS;
		}else if(NOT_FIND_SERVICE.getDetailCode().equals(detailCode)){
			result = NOT_FIND_SERVICE;
		}else if(INTERACTION_FINISHED.getDetailCode().equals(detailCode)){
			result = INTERACTION_FINISHED;
		}else if(CLASSROOM_RECORD_FINISHED.getDetailCode().equals(detailCode)){
             		result = CLASSROOM_RECORD_FINISHED;
        }else if(INVALID_TENANT.getDetailCode().equals(detailCode)){
        	result = INVALID_TENANT;
               }else if(INVALID_PARAMETER.getDetailCode().equals(detailCode)){
        	result = INVALID_PARAMETER;
        }else if(INVALID_CLASSROOM_RECORD.getDetailCode().equals(detailCode)){
        	result = INVALID_CLASSROOM_RECORD;
        }else if(NOT_EXISTED_CLASSROOM_RECORD.getDetailCode().equals(detailCode)){
			result = NOT_EXISTED_CLASSROOM_RECORD;
		}else if(TEST_NOT_STARTED.getDetailCode().equals(detailCode)){
			result = TEST_NOT_STARTED;
		}else if(TEST_EXPIRED.getDetailCode().equals(detailCode)){
			result = TEST_EXPIRED;
		}
		return result;
	}
	
	/**
	 * Fixed-size list in declaration order, backed by a fresh values() array.
	 */
	public static List<HandlerResultCodeEnum> getEnumValues(){
		return Arrays.asList(HandlerResultCodeEnum.values());
	}

}
