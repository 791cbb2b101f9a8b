/*
 * Shared contract letting each dictionary enum expose an int code and display label.
 */
package net.ralrivel.project.wisdom.dictionary;

public interface IDictionary {
	
	public int getValue();
	
	public String getLabel();

}
