/*
 * Converts exam paper data from the Ots types into PaperQuestionEntity objects for display. Each
 * public entry point reads a question's answer-mode string and compares it with the
 * QuestionTypeEnum ext values to choose a numeric type. It then passes the question to a private
 * converter. That converter copies the fields every question has and fills the parts specific to
 * the type: options and solutions for choice and judgement questions, answer text for essays,
 * nested entities for composites, and answer pairs for blank filling. Options come from a helper
 * that maps choices, and OtsUtils derives each solution from the answer and those options.
 */
package net.ralrivel.project.wisdom.function.study.convert;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsAnswerArea;
import net.ralrivel.project.wisdom.entity.OtsAnswerPair;
import net.ralrivel.project.wisdom.entity.OtsOptionChoice;
import net.ralrivel.project.wisdom.entity.OtsPaper;
import net.ralrivel.project.wisdom.entity.OtsPaperQuestion;
import net.ralrivel.project.wisdom.entity.OtsPaperQuestionAnswer;
import net.ralrivel.project.wisdom.entity.OtsPsOutputDto;
import net.ralrivel.project.wisdom.entity.OtsSubQuestion;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.utils.OtsUtils;

/**
 * Has only static methods and no fields, so calls share no state and can run in any order.
 */
public class OtsDataConvert {

    /**
     * 将OtsAnswerArea类型转换为PaperOptionEntity实体类型
     * @param answerArea OtsAnswerArea 实体类型
     * @return List<PaperOptionEntity> 实体类型
     */
    private static List<PaperOptionEntity> convertOtsAnswerArea2PaperOptionEntity(OtsAnswerArea answerArea) {
        // The result is never null: it is empty when the area is null or has no options, so
        // callers can store it and pass it to OtsUtils without checks.
        List<PaperOptionEntity> list = new ArrayList<PaperOptionEntity>();
        if (answerArea != null) {
            List<OtsOptionChoice> optionList = answerArea.getOptionList();
            if (optionList != null && !optionList.isEmpty()) {
                for (OtsOptionChoice choice : optionList) {
                    PaperOptionEntity entity = new PaperOptionEntity();
                    // The choice id becomes the option number and its content becomes the option
                    // name, and the options keep the order of the source list.
                    entity.setNumber(choice.getId());
                    entity.setName(choice.getContent());
                    list.add(entity);
                }
            }
        }
        return list;
    }

    /**
     * 将OtsPaperQuestion类型转换为PaperQuestionEntity实体类型
     * @param otsPaperQuestion OtsPaperQuestion 实体类型
     * @param questionType 题目类型
     * @param parentIndex 父节点索引
     * @return PaperQuestionEntity 实体类型
     */
    private static PaperQuestionEntity convertOtsPaperQuestion2PaperQuestionEntity(OtsPaperQuestion otsPaperQuestion, int questionType, int parentIndex) {
        // These common fields are copied for every type, including one that matches no branch
        // below; such a question gets no options and no solution.
        PaperQuestionEntity entity = new PaperQuestionEntity();
        entity.setQuestionId(otsPaperQuestion.getQuestionId());
        entity.setScore(otsPaperQuestion.getScore());
        entity.setQuestionType(questionType);
        entity.setQuestionTypeName(otsPaperQuestion.getQuestiontypename());
        // 序号
        entity.setNumber(otsPaperQuestion.getSequenceNumber());
        entity.setName(otsPaperQuestion.getStem());

        // 解析
        entity.setParse(otsPaperQuestion.getSolvingProcess());

        // The list converters pass -1 for ordinary top-level questions; for a composite they pass
        // the position it takes in the returned list, and its sub-questions copy that value.
        entity.setParentIndex(parentIndex);

        if (questionType == QuestionTypeEnum.SingleSelection.getValue()
                || questionType == QuestionTypeEnum.MultiSelection.getValue()
                || questionType == QuestionTypeEnum.Judgement.getValue()) {
            // The same list is stored on the entity and handed to OtsUtils, so the solution is
            // worked out from exactly the options the entity shows.
            List<PaperOptionEntity> list = convertOtsAnswerArea2PaperOptionEntity(otsPaperQuestion.getAnswerArea());
            entity.setOptions(list);

            if (questionType == QuestionTypeEnum.SingleSelection.getValue()) {
                entity.setSolution(OtsUtils.getSingleSelectionSolution(otsPaperQuestion.getAnswer(), list));
            } else if (questionType == QuestionTypeEnum.MultiSelection.getValue()) {
                entity.setSolution(OtsUtils.getMultiSelectionSolution(otsPaperQuestion.getAnswer(), list));
            } else if (questionType == QuestionTypeEnum.Judgement.getValue()) {
                entity.setSolution(OtsUtils.getJudgementSolution(otsPaperQuestion.getAnswer(), list));
            }
        } else if (questionType == QuestionTypeEnum.EssayQuestion.getValue()) {
            // 解析
            entity.setParse(otsPaperQuestion.getSolvingProcess());

            // 解答
            OtsPaperQuestionAnswer answer = otsPaperQuestion.getAnswer();
            // When the answer is null the solution stays unset, while the stem and parse are still
            // filled.
            if (answer != null) {
                entity.setSolution(answer.getContent());
            }
        } else if (questionType == QuestionTypeEnum.Composite.getValue()) {
            List<OtsSubQuestion> otsSubQuestionList = otsPaperQuestion.getSubqustionList();
            List<PaperQuestionEntity> subPaperQuestionList = new ArrayList<PaperQuestionEntity>();

            // The index grows only for kept sub-questions, so they are numbered in a row: for
            // answer modes single, empty and judgement, the single-choice and judgement
            // sub-questions get 0 and 1.
            int index = 0;
            for (OtsSubQuestion otsSubQuestion : otsSubQuestionList) {
                // 小题类型为空，不显示
                if (!StringUtil.isEmpty(otsSubQuestion.getAnswerMode())) {
                    PaperQuestionEntity subQuestionEntity = new PaperQuestionEntity();
                    subQuestionEntity.setQuestionId(otsSubQuestion.getQuestionId());
                    subQuestionEntity.setScore(otsSubQuestion.getScore());
                    // Every sub-question carries the composite's parentIndex, which links it back
                    // to its parent's place in the list built by the caller.
                    subQuestionEntity.setParentIndex(parentIndex);
                    subQuestionEntity.setIndex(index);

                    // This stays -1 when the answer mode is not empty but matches none of the
                    // three choice types; that sub-question is still kept, with no options and no
                    // solution.
                    int subQuestionType = -1;
                    if (otsSubQuestion.getAnswerMode().equals(QuestionTypeEnum.SingleSelection.getExt())) {
                        // 单项选择题
                        subQuestionType = QuestionTypeEnum.SingleSelection.getValue();
                        List<PaperOptionEntity> list = convertOtsAnswerArea2PaperOptionEntity(otsSubQuestion.getAnswerArea());
                        subQuestionEntity.setOptions(list);
                        subQuestionEntity.setSolution(OtsUtils.getSingleSelectionSolution(otsSubQuestion.getAnswer(), list));
                    } else if (otsSubQuestion.getAnswerMode().equals(QuestionTypeEnum.MultiSelection.getExt())) {
                        // 多项选择题
                        subQuestionType = QuestionTypeEnum.MultiSelection.getValue();
                        List<PaperOptionEntity> list = convertOtsAnswerArea2PaperOptionEntity(otsSubQuestion.getAnswerArea());
                        subQuestionEntity.setOptions(list);
                        subQuestionEntity.setSolution(OtsUtils.getMultiSelectionSolution(otsSubQuestion.getAnswer(), list));
                    } else if (otsSubQuestion.getAnswerMode().equals(QuestionTypeEnum.Judgement.getExt())) {
                        // 判断题
                        subQuestionType = QuestionTypeEnum.Judgement.getValue();
                        List<PaperOptionEntity> list = convertOtsAnswerArea2PaperOptionEntity(otsSubQuestion.getAnswerArea());
                        subQuestionEntity.setOptions(list);
                        subQuestionEntity.setSolution(OtsUtils.getJudgementSolution(otsSubQuestion.getAnswer(), list));
                    }
                    subQuestionEntity.setQuestionType(subQuestionType);
                    // A sub-question's number comes from getSequence turned into text with
                    // String.valueOf, while a top-level question uses getSequenceNumber.
                    subQuestionEntity.setNumber(String.valueOf(otsSubQuestion.getSequence()));
                    subQuestionEntity.setName(otsSubQuestion.getStem());

                    // 解析
                    subQuestionEntity.setParse(otsSubQuestion.getSolvingProcess());

                    subPaperQuestionList.add(subQuestionEntity);
                    index++;
                }
            }
            // The list is empty, not null, when the composite has no sub-questions or every one of
            // them was skipped for an empty answer mode.
            entity.setsubquestionList(subPaperQuestionList);
        } else if (questionType == QuestionTypeEnum.BlankFilling.getValue()) {
            OtsPaperQuestionAnswer answer = otsPaperQuestion.getAnswer();
            if (answer != null) {
                // With no answer an empty list is stored instead, so a blank-filling entity always
                // holds a non-null pair list.
                entity.setAnswerPairList(answer.getPairList());
            } else {
                entity.setAnswerPairList(new ArrayList<OtsAnswerPair>());
            }
        }
        return entity;
    }

    /**
     * 将OtsSubQuestion类型转换为PaperQuestionEntity实体类型
     * @param otsSubQuestion OtsSubQuestion 实体类型
     * @return PaperQuestionEntity 实体类型
     */
    public static PaperQuestionEntity convertOtsSubQuestion2PaperQuestionEntity(OtsSubQuestion otsSubQuestion, int questionType) {
        // The type comes from the caller. Unlike the private converter, this fills options only
        // for single selection and sets no solution, parent index, index or sub-questions.
        PaperQuestionEntity entity = new PaperQuestionEntity();
        entity.setQuestionId(otsSubQuestion.getQuestionId());
        entity.setScore(otsSubQuestion.getScore());
        entity.setQuestionType(questionType);

        // 序号
        entity.setNumber(otsSubQuestion.getSequenceNumber());
        entity.setName(otsSubQuestion.getStem());

        // 解析
        entity.setParse(otsSubQuestion.getSolvingProcess());
        // Any other type keeps the stem, score and parse but gets no options.
        if (questionType == QuestionTypeEnum.SingleSelection.getValue()) {
            List<PaperOptionEntity> list = convertOtsAnswerArea2PaperOptionEntity(otsSubQuestion.getAnswerArea());
            entity.setOptions(list);
        }
        return entity;
    }

    /**
     * 将OtsPaper类型转换为PaperQuestionEntity实体List
     * @param paper OtsPaper 实体类型
     * @return List<PaperQuestionEntity> 实体类型
     */
    public static List<PaperQuestionEntity> otsDataConvert2List(OtsPaper paper) {
        // Questions from all groups are joined into one list, in group order and then in question
        // order within each group.
        List<PaperQuestionEntity> list = new ArrayList<PaperQuestionEntity>();
        List<OtsPsOutputDto> psOutputDto = paper.getPsOutputDto();

        // A null or empty group list gives an empty result, and a group whose question list is
        // null or empty adds nothing.
        if (psOutputDto != null && !psOutputDto.isEmpty()) {
            for (OtsPsOutputDto dto : psOutputDto) {
                List<OtsPaperQuestion> otsPaperQuestionList = dto.getPaperQuestionList();
                if (otsPaperQuestionList != null && !otsPaperQuestionList.isEmpty()) {
                    for (OtsPaperQuestion otsPaperQuestion : otsPaperQuestionList) {
                        // A question whose answer mode matches none of these types is dropped; a
                        // composite's parent index is its position in the returned list.
                        if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.SingleSelection.getExt())) {
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.SingleSelection.getValue(), -1));
                        } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.MultiSelection.getExt())) {
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.MultiSelection.getValue(), -1));
                        } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.Judgement.getExt())) {
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.Judgement.getValue(), -1));
                        } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.Composite.getExt())) {
                            // list.size() is read before add, so it is the index the composite
                            // will hold: with two questions already added it gets parentIndex 2
                            // and becomes element 2.
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.Composite.getValue(), list.size()));
                        } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.EssayQuestion.getExt())) {
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.EssayQuestion.getValue(), -1));
                        } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.BlankFilling.getExt())) {
                            list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.BlankFilling.getValue(), -1));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 将List<OtsPaperQuestion>类型转换为PaperQuestionEntity实体List
     * @param otsPaperQuestionList List<OtsPaperQuestion> 实体类型
     * @return List<PaperQuestionEntity> 实体类型
     */
    public static List<PaperQuestionEntity> otsDataConvert2List(List<OtsPaperQuestion> otsPaperQuestionList) {
        // Applies the same answer-mode mapping as the paper overload to one flat list, so
        // questions with an unmatched mode are dropped here too.
        List<PaperQuestionEntity> list = new ArrayList<PaperQuestionEntity>();

        for (OtsPaperQuestion otsPaperQuestion : otsPaperQuestionList) {
            if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.SingleSelection.getExt())) {
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.SingleSelection.getValue(), -1));
            } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.MultiSelection.getExt())) {
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.MultiSelection.getValue(), -1));
            } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.Judgement.getExt())) {
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.Judgement.getValue(), -1));
            } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.Composite.getExt())) {
                // As in the paper overload, the composite's parent index equals the position it is
                // about to take in the result.
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.Composite.getValue(), list.size()));
            } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.EssayQuestion.getExt())) {
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.EssayQuestion.getValue(), -1));
            } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.BlankFilling.getExt())) {
                list.add(convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.BlankFilling.getValue(), -1));
            }
        }
        return list;
    }

    /**
     * 将OtsPaperQuestion类型转换为PaperQuestionEntity实体类型
     * @param otsPaperQuestion OtsPaperQuestion 实体类型
     * @return PaperQuestionEntity 实体类型
     */
    public static PaperQuestionEntity otsDataConvert2Entity(OtsPaperQuestion otsPaperQuestion) {
        // Stays null, and is returned as null, when the answer mode matches none of the six types.
        PaperQuestionEntity paperQuestionEntity = null;
        if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.SingleSelection.getExt())) {
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.SingleSelection.getValue(), -1);
        } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.MultiSelection.getExt())) {
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.MultiSelection.getValue(), -1);
        } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.Judgement.getExt())) {
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.Judgement.getValue(), -1);
        } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.Composite.getExt())) {
            // The composite is passed 0 as its parent index, the position it would hold as the
            // only element of a list.
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.Composite.getValue(), 0);
        } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.EssayQuestion.getExt())) {
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.EssayQuestion.getValue(), -1);
        } else if (otsPaperQuestion.getAnswerMode().equals(QuestionTypeEnum.BlankFilling.getExt())) {
            paperQuestionEntity = convertOtsPaperQuestion2PaperQuestionEntity(otsPaperQuestion, QuestionTypeEnum.BlankFilling.getValue(), -1);
        }
        return paperQuestionEntity;
    }
}
