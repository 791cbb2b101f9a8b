/*
 * Turns a fill-in-the-blank question into text with var-tagged answers. One string is built per
 * answer pair, with the pairs sorted by id and each pair's contents joined by commas. These
 * strings are handed in order to Underline2VarTag.underline2Var, which replaces underscore runs
 * with them one after another.
 */
package net.ralrivel.project.wisdom.function.study.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.wisdom.entity.OtsAnswerPair;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

public class BlankFillingUtils {
	
	/**
	 * 将原题目中的下划线换成多填空的输入框
	 * @param sourceString
	 * @param entity
	 * @return
	 */
	public static String replaceUnderline2Var(String sourceString, PaperQuestionEntity entity){
		// A minLength of 2 is compared with end index minus start index of a run, so only runs of
		// three or more underscores count as blanks. For "a___b" that gives 3 - 1 = 2, which is
		// replaced, while "a__b" gives 1 and is left as it is.
		return Underline2VarTag.underline2Var(sourceString, "_", 2, getAnswerList(entity));
	}
	
	/**
	 * 获取答案列表
	 * 如果有多个答案，以逗号相隔
	 * @param entity
	 * @return
	 */
	private static List<String> getAnswerList(PaperQuestionEntity entity){
		List<String> result = new ArrayList<String>();
		if(entity != null){
			List<OtsAnswerPair> answerPairList = entity.getAnswerPairList();
			if(answerPairList != null && !answerPairList.isEmpty()){
				// The sort works in place on the entity's own list, so the caller's answer pairs
				// stay reordered afterwards; the sorted order is what ties the first answer to the
				// first blank.
				Collections.sort(answerPairList,new Comparator<OtsAnswerPair>() {
					@Override
					public int compare(OtsAnswerPair lhs, OtsAnswerPair rhs) {
						return lhs.getId().compareTo(rhs.getId());
					}
				});
				Iterator<OtsAnswerPair> pairIterator = answerPairList.iterator();
				OtsAnswerPair answerPair;
				while(pairIterator.hasNext()){
					answerPair = pairIterator.next();
					result.add(getMultiAnswer(answerPair.getContentList()));
				}
			}
		}
		return result;
	}
	
	/**
	 * Joins one pair's accepted answers with commas, for example ["a","b"] gives "a,b"; a null or
	 * empty list gives an empty string.
	 */
	private static String getMultiAnswer(List<String> contentList){
		boolean hasPrevious = false;
		StringBuilder stringBuilder = new StringBuilder();
		if(contentList != null && !contentList.isEmpty()){
			Iterator<String> iterator = contentList.iterator();
			String item;
			while(iterator.hasNext()){
				item = iterator.next();
				if(hasPrevious){
					stringBuilder.append(",");
				}
				stringBuilder.append(item);
				hasPrevious = true;
			}
		}
		return stringBuilder.toString();
	}
}
