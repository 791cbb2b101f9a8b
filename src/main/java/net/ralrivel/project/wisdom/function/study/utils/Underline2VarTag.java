package net.ralrivel.project.wisdom.function.study.utils;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 在字符串中将横线替换成var标签
 * 例如：姓名：___  -> 姓名：<var>小明</var>
 */
public class Underline2VarTag {
	
	/**
	 * 记录当前填空题答案的开始index
	 */
	private static int answerIndex = 0;
	
	/**
	 * 将原题目中的下划线换成多填空的输入框
	 * @param sourceString
	 * @param replacedString
	 * @param minLength
	 * @param answerList
	 * @return
	 */
	public static String underline2Var(String sourceString, String replacedString, int minLength,  List<String> answerList){
		// The position is static shared state, reset for each call; calls running at the same time
		// on different threads would disturb each other.
		answerIndex = 0;
		String result;
		if(StringUtils.isEmpty(sourceString)){
			result = "";
		}else if(sourceString.contains("_")&& answerList != null && !answerList.isEmpty()){
			result = executeReplace(sourceString, replacedString, minLength, answerList);
		}
		else{
			result = sourceString;
		}
		return result;
	}
	
	/**
	 * 执行替换
	 * @param sourceString
	 * @param replacedString
	 * @param minLength
	 * @param answerList
	 * @return
	 */
	private static String executeReplace(String sourceString, String replacedString, int minLength,  List<String> answerList){
		String result;
		// Stops once every answer is used; any blanks left after that keep their underscores.
		if(sourceString.contains(replacedString)&&answerIndex<answerList.size()){
			result = replace(sourceString, replacedString, minLength, answerList);
			// Each pass handles only the first run, so the recursion goes as deep as there are
			// runs.
			if(result.contains(replacedString)){
				result = executeReplace(result, replacedString, minLength, answerList);
			}
			
		}else{
			result = sourceString;
		}
		return result;
	}
	
	/**
	 * 只做一次将下划线换成var标签的操作
	 * @param sourceString
	 * @param replacedString
	 * @param minLength
	 * @param answerList
	 * @return
	 */
	private static String replace(String sourceString, String replacedString, int minLength,  List<String> answerList){
		int indexStart, indexEnd = -1;
		// Runs too short to be a blank (e.g. the "_" in "file_name") are skipped.
		do {
			indexStart = sourceString.indexOf(replacedString, indexEnd + 1);
			indexEnd = indexStart;
			if(indexStart >= 0 && indexStart < sourceString.length()-1){
				// Only the first character of replacedString is matched, so runs are single-character
				// runs.
				for (int i = indexStart; i < sourceString.length()-1 && sourceString.regionMatches(i+1, replacedString, 0, 1); i++) {
					indexEnd++;
				}
			}
		} while (indexStart >= 0 && indexEnd - indexStart < minLength);
		StringBuilder stringBuilder = new StringBuilder();
		// Run length is indexEnd-indexStart+1, so with minLength 2 a run must be at least three
		// characters, e.g. "___" gets a tag but "__" does not.
		if(indexEnd - indexStart >= minLength){
			stringBuilder.append(sourceString.substring(0, indexStart));
			stringBuilder.append(addVarTag(answerList.get(answerIndex)));
			stringBuilder.append(sourceString.substring(indexEnd+1));
		}
		// The answer index moves on even when no blank is left, so the recursion ends.
		if(answerIndex < answerList.size())answerIndex += 1;
		// If no blank was found, the text is returned unchanged.
		if(StringUtils.isEmpty(stringBuilder.toString()))stringBuilder.append(sourceString);
		return stringBuilder.toString();
	}
	
	private static String addVarTag(String answer){
		return "<var>"+answer+"</var>";
	}
}
