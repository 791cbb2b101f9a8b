/*
 * Gender dictionary with codes 1 to 3 and display labels; a constant can be recovered either from
 * its code or from its exact label, and the two overloads handle unknown input differently.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum GenderEnum implements IDictionary {
	
	/**
     * 男
     */
	Gentleman(1,"男"),
	Lady(2,"女"),
	Secret(3,"保密");
	
	private int value;
	private String label;
	
	private GenderEnum(int value,String label){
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
	 * Unlike the label overload, an unknown code such as 0 or 4 falls back to Gentleman instead of
	 * null.
	 */
	public static GenderEnum parse(int value){
		GenderEnum result = Gentleman;
		switch(value){
		case 1:
			result = Gentleman;
			break;
		case 2:
			result = Lady;
			break;
		case 3:
			result = Secret;
			break;
		}
		return result;
	}
	
	/**
	 * Matches the label exactly with equals, case and whitespace included; null or any other
	 * string gives null.
	 */
	public static GenderEnum parse(String label){
		GenderEnum result = null;
		if(Gentleman.getLabel().equals(label)){
			result = Gentleman;
		}else if(Lady.getLabel().equals(label)){
			result = Lady;
		}else if(Secret.getLabel().equals(label)){
			result = Secret;
		}
		return result;
	}
	
	public static List<GenderEnum> getEnumValues(){
		return Arrays.asList(GenderEnum.values());
	}

}
