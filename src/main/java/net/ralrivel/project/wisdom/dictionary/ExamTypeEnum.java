/*
 * Maps exam and assignment types to int codes 0 to 7 with display labels, and parse turns a stored
 * code back into its constant.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum ExamTypeEnum implements IDictionary {
	
	/**
     * 开闭卷
     */
	OpenBookExam(0,"开卷"),
	ClosedBookExam(1,"闭卷"),
	SemiClosedBookExam(2,"半闭卷"),
	OnlineExam(3,"在线考试"),
	TestMode(4, "A4模式"),
	HearingTest(5, "听力"),
	OralExam(6, "口语"),//以上的是考试，以下的作业
	GuitarLessons(7, "结课作业");//以上的是作业
	
	
	private final int value;
	private final String label;
	
	private ExamTypeEnum(int value,String label){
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
	 * Any code outside 0–7, such as 8 or -1, matches no case, so null is returned rather than a
	 * default type.
	 */
	public static ExamTypeEnum parse(int value){
		ExamTypeEnum result = null;
		switch(value){
		case 0:
			result = OpenBookExam;
			break;
		case 1:
			result = ClosedBookExam;
			break;
		case 2:
			result = SemiClosedBookExam;
			break;
		case 3:
			result = OnlineExam;
			break;
		case 4:
			result = TestMode;
			break;
		case 5:
			result = HearingTest;
			break;
		case 6:
			result = OralExam;
			break;
		case 7:
			result = GuitarLessons;
			break;
		}
		return result;
	}
	
	/**
	 * Wraps a fresh values() array in a fixed-size list in declaration order, so add or remove
	 * throws UnsupportedOperationException.
	 */
	public static List<ExamTypeEnum> getEnumValues(){
		return Arrays.asList(ExamTypeEnum.values());
	}

}
