package net.ralrivel.project.wisdom.global;

/**
 * 常量
 */
public class Contants {
	/**
	 * 选择题选项
	 */
	public static final String[] CHOICE_OPTION_LETTER = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
	/**
	 * 判断题选项
	 */
	public static final String[] JUDGE_OPTION_LETTER = { "A", "B" };
}
