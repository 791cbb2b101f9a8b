/*
 * Static helpers for exam papers. They group questions by type name, grade selection, judgement
 * and blank-filling answers, build the letter string of the correct options from an answer record,
 * tell whether a question has been answered, and collect wrongly answered questions. Option
 * letters come from Contants.CHOICE_OPTION_LETTER or JUDGE_OPTION_LETTER by option position, so
 * grading and solution building agree only when both use the same option list in the same order.
 * The error collector reads each entity's stored isRight flag, so that flag must already be set
 * before it runs.
 */
package net.ralrivel.project.wisdom.function.study.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsAnswerPair;
import net.ralrivel.project.wisdom.entity.OtsPaperQuestionAnswer;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.Contants;

public class OtsUtils {

    /**
     * 将试卷的 题目  转换成为   按题目分类试卷
     * LinkedHashMap有序输出，HashMap无序输出
     *
     * @param paperQuestionList
     * @return
     */
    public static LinkedHashMap<String, List<PaperQuestionEntity>> getExamSplitPaperQuestionEntityList(List<PaperQuestionEntity> paperQuestionList) {
        // A LinkedHashMap keeps type names in the order they first appear, so sections come out in
        // paper order; a null or empty input gives an empty map.
        LinkedHashMap<String, List<PaperQuestionEntity>> map = new LinkedHashMap<>();
        if (paperQuestionList != null && paperQuestionList.size() > 0) {
            for (int i = 0; i < paperQuestionList.size(); i++) {
                PaperQuestionEntity sub = paperQuestionList.get(i);
                String key = sub.getQuestionTypeName();
                List<PaperQuestionEntity> list;
                // A composite question is not added itself; its subquestions are filed under the
                // composite's type name. Its subquestion list must not be null, and an empty one
                // creates no key.
                if (sub.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {
                    List<PaperQuestionEntity> subList = sub.getsubquestionList();
                    for (int j = 0; j < subList.size(); j++) {
                        if (map.containsKey(key)) {
                            list = map.get(key);
                        } else {
                            list = new ArrayList<>();
                            map.put(key, list);
                        }
                        list.add(subList.get(j));
                    }
                } else {
                    if (map.containsKey(key)) {
                        list = map.get(key);
                    } else {
                        list = new ArrayList<>();
                        map.put(key, list);
                    }
                    list.add(sub);
                }
            }
        }
        return map;
    }

    /**
     * 计算选择题是否对错
     *
     * @param entity
     * @return
     */
    public static boolean computeSelectionIsRight(PaperQuestionEntity entity) {
        // The result is true only when every option is checked exactly when its letter occurs in
        // the solution. For example, solution "AC" with options A and C checked is right, and with
        // only A checked it is wrong at C. An empty solution makes any question with options
        // wrong, while a question with no options stays true. The option count must not exceed the
        // letter array.
        boolean isRight = true;
        for (int j = 0; j < entity.getOptions().size(); j++) {
            PaperOptionEntity optionEntity = entity.getOptions().get(j);
            if (StringUtil.isEmpty(entity.getSolution())) {
                isRight = false;
            } else {
                // contains() is a substring test, so the solution is expected to be a plain run of
                // option letters.
                if (entity.getSolution().contains(Contants.CHOICE_OPTION_LETTER[j])) {
                    if (!optionEntity.isChecked()) {
                        isRight = false;
                    }
                } else {
                    if (optionEntity.isChecked()) {
                        isRight = false;
                    }
                }
            }
        }
        return isRight;
    }

    /**
     * Same rule as computeSelectionIsRight, but option positions map to JUDGE_OPTION_LETTER
     * instead of the choice letters.
     */
    public static boolean computeJudgementIsRight(PaperQuestionEntity entity) {
        boolean isRight = true;
        for (int j = 0; j < entity.getOptions().size(); j++) {
            PaperOptionEntity optionEntity = entity.getOptions().get(j);
            if (StringUtil.isEmpty(entity.getSolution())) {
                isRight = false;
            } else {
                if (entity.getSolution().contains(Contants.JUDGE_OPTION_LETTER[j])) {
                    if (!optionEntity.isChecked()) {
                        isRight = false;
                    }
                } else {
                    if (optionEntity.isChecked()) {
                        isRight = false;
                    }
                }
            }
        }
        return isRight;
    }

    /**
     * 计算填空题对错
     * 填空题只做完全正确和错误处理，填空题中的提交答案只要有一空不正确，该填空题都按照错误处理。
     *
     * @param entity
     * @return boolean
     */
    public static boolean computeBlankFillingIsRight(PaperQuestionEntity entity) {
        // Each submitted entry is keyed by blank number and matched to the pair whose id equals
        // that number as text. The entry is right only if its value is one of that pair's
        // contents, for example pair "1" with ["Paris","paris"] accepts {1:"Paris"}. Entries with
        // no matching pair pass, and a null or empty submission counts as wrong. pairList must be
        // non-null whenever answers exist.
        boolean isRight = true;
        Map<Integer, String> userAnswerMapping = entity.getUserBlankFillingAnswer();
        List<OtsAnswerPair> pairList = entity.getAnswerPairList();
        if (userAnswerMapping != null && !userAnswerMapping.isEmpty()) {
            Iterator<Map.Entry<Integer, String>> iterator = userAnswerMapping.entrySet().iterator();
            Map.Entry<Integer, String> item;
            OtsAnswerPair answerPair;
            Iterator<OtsAnswerPair> otsAnswerPairIterator;
            while (iterator.hasNext()) {
                item = iterator.next();
                otsAnswerPairIterator = pairList.iterator();
                while (otsAnswerPairIterator.hasNext()) {
                    answerPair = otsAnswerPairIterator.next();
                    if (answerPair.getId().equals(String.valueOf(item.getKey()))) {
                        List<String> contentList = answerPair.getContentList();
                        if (!contentList.contains(item.getValue())) {
                            isRight = false;
                            // The break leaves only the inner pair loop; the outer loop goes on,
                            // but isRight can no longer become true again.
                            break;
                        }
                    }
                }
            }
        } else {
            isRight = false;
        }
        return isRight;
    }

    /**
     * 计算答案根据OTS规则格式处理
     *
     * @param answer
     * @return String
     */
    public static String getSingleSelectionSolution(OtsPaperQuestionAnswer answer, List<PaperOptionEntity> list) {
        // The result is the letter at the position of the option whose number equals the answer
        // id. If nothing matches or the answer is null, an empty string is returned.
        StringBuilder singleSelectionSolution = new StringBuilder();
        if (answer != null) {
            String id = answer.getId();
            for (int i = 0; i < list.size(); i++) {
                PaperOptionEntity en = list.get(i);
                if (en.getNumber().equals(id)) {
                    singleSelectionSolution.append(Contants.CHOICE_OPTION_LETTER[i]);
                }
            }
        }
        return singleSelectionSolution.toString();
    }

    /**
     * 计算多选题答案根据OTS规则格式化处理
     *
     * @param answer
     * @return String
     */
    public static String getMultiSelectionSolution(OtsPaperQuestionAnswer answer, List<PaperOptionEntity> list) {
        StringBuilder multiSelectionSolution = new StringBuilder();
        if (answer != null) {
            // Letters are appended in option-list order, not idList order, so ids ["x3","x1"]
            // against options x1..x3 give the letters for positions 0 and 2 in that order.
            List<String> idList = answer.getIdList();
            for (int i = 0; i < list.size(); i++) {
                PaperOptionEntity en = list.get(i);
                if (idList.contains(en.getNumber()))
                    multiSelectionSolution.append(Contants.CHOICE_OPTION_LETTER[i]);
            }
        }
        return multiSelectionSolution.toString();
    }

    /**
     * 计算判断题答案根据OTS规则格式化处理
     *
     * @param answer
     * @return String
     */
    public static String getJudgementSolution(OtsPaperQuestionAnswer answer, List<PaperOptionEntity> list) {
        // Mirrors getSingleSelectionSolution but takes letters from JUDGE_OPTION_LETTER.
        StringBuilder singleSelectionSolution = new StringBuilder();
        if (answer != null) {
            String id = answer.getId();
            for (int i = 0; i < list.size(); i++) {
                PaperOptionEntity en = list.get(i);
                if (en.getNumber().equals(id)) {
                    singleSelectionSolution.append(Contants.JUDGE_OPTION_LETTER[i]);
                }
            }
        }
        return singleSelectionSolution.toString();
    }

    /**
     * 是否已作答：选了选项、填了空、写了答案，或组合题有小题已作答
     */
    public static boolean isAnswered(PaperQuestionEntity entity) {
        // The checks run cheapest first and return at the first sign of an answer; subquestions
        // are checked recursively, so a composite counts as answered once any of its subquestions
        // is answered.
        if (entity.getOptions() != null) {
            for (PaperOptionEntity option : entity.getOptions()) {
                if (option.isChecked()) return true;
            }
        }
        if (entity.getUserBlankFillingAnswer() != null) {
            for (String answer : entity.getUserBlankFillingAnswer().values()) {
                if (StringUtil.isNotEmpty(answer)) return true;
            }
        }
        if (entity.getsubquestionList() != null) {
            for (PaperQuestionEntity sub : entity.getsubquestionList()) {
                if (isAnswered(sub)) return true;
            }
        }
        return StringUtil.isNotEmpty(entity.getUserShortAnswer());
    }

    /**
     * 获取错题数据
     *
     * @param paperQuestionList
     * @return
     */
    public static ArrayList<PaperQuestionEntity> getPaperQuestionErrorData(List<PaperQuestionEntity> paperQuestionList) {
        // Objective types are kept when their stored isRight is false, and essay questions are
        // always kept since they are not graded here. A composite is kept as a copy holding only
        // its wrong subquestions, and any other type is dropped. The input list must not be null.
        ArrayList<PaperQuestionEntity> errorPaperQuestionList = new ArrayList<>();
        int size = paperQuestionList.size();
        for (int i = 0; i < size; i++) {
            PaperQuestionEntity entity = paperQuestionList.get(i);
            if (entity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() ||
                    entity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue() ||
                    entity.getQuestionType() == QuestionTypeEnum.Judgement.getValue() ||
                    entity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()
                    ) {
                if (!entity.isRight()) {
                    errorPaperQuestionList.add(entity);
                }
            } else if (entity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {
                // 计算简答题
                errorPaperQuestionList.add(entity);
            } else if (entity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {
                // 计算组合题
                List<PaperQuestionEntity> subPaperQuestionList = new ArrayList<>();
                PaperQuestionEntity temp;
                int subSize = entity.getsubquestionList().size();
                for (int j = 0; j < subSize; j++) {
                    PaperQuestionEntity subEntity = entity.getsubquestionList().get(j);
                    if (!subEntity.isRight()) subPaperQuestionList.add(subEntity);
                }
                // A composite whose subquestions are all right is left out. Otherwise a new entity
                // is built, so the original's subquestion list is not cut down; the option list
                // and other values are shared with the original, not copied.
                if (subPaperQuestionList.size() > 0) {
                    temp = new PaperQuestionEntity();
                    temp.setIsRight(entity.isRight());
                    temp.setOptions(entity.getOptions());
                    temp.setIndex(entity.getIndex());
                    temp.setScore(entity.getScore());
                    temp.setName(entity.getName());
                    temp.setNumber(entity.getNumber());
                    temp.setQuestionType(entity.getQuestionType());
                    temp.setParentIndex(entity.getParentIndex());
                    temp.setParse(entity.getParse());
                    temp.setQuestionId(entity.getQuestionId());
                    temp.setQuestionType(entity.getQuestionType());
                    temp.setQuestionTypeName(entity.getQuestionTypeName());
                    temp.setSolution(entity.getSolution());
                    temp.setUserShortAnswer(entity.getUserShortAnswer());
                    temp.setsubquestionList(subPaperQuestionList);
                    errorPaperQuestionList.add(temp);
                }
            }
        }
        return errorPaperQuestionList;
    }
}
