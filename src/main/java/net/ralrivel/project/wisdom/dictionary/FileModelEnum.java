/*
 * Dictionary of three file model kinds with codes 1 to 3 and lowercase labels; parse maps a stored
 * code back to its constant.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum FileModelEnum implements IDictionary {
	
	/**
     * 头像
     */
	HeaderImage(1,"header"),
	Notice(2, "notice"),
	Photo(3, "photo");
	
	private final int value;
	
	private final String label;
	
	private FileModelEnum(int value, String label){
		this.value = value;
		this.label = label;
	}

	@Override
	public int getValue() {
		return this.value;
	}

	@Override
	public String getLabel() {
		return label;
	}
	
	/**
	 * Code 0, negatives and anything above 3 fall through the switch and yield null.
	 */
	public static FileModelEnum parse(int value){
		FileModelEnum result = null;
		switch(value){
		case 1:
			result = HeaderImage;
			break;
		case 2:
			result = Notice;
			break;
		case 3:
			result = Photo;
			break;			
		}
		return result;
	}
	
    /**
     * Fixed-size list in declaration order, backed by a fresh values() array.
     */
    public static List<FileModelEnum> getEnumValues(){
    	return Arrays.asList(FileModelEnum.values());
    }

}
