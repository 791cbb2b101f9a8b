/*
 * Plain JUnit tests of grading and conversion rules. OtsUtils decides whether blank-filling,
 * choice and judgement answers are right. OtsDataConvert turns parsed questions into
 * PaperQuestionEntity pages, and Underline2VarTag replaces underscore blanks with var-tagged
 * answers. Question data is written as JSON and parsed with GsonUtils and a TypeToken, so the keys
 * in the strings must match the entity fields as spelled, including subqustionList.
 */
package net.ralrivel.project.wisdom.function.study.utils;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.entity.OtsAnswerPair;
import net.ralrivel.project.wisdom.entity.OtsPaperQuestion;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.convert.OtsDataConvert;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OtsRulesTest {

    @Test
    public void blankFillingNeedsEveryBlankRightAndAnEmptyLastBlankIsWrong() {
        PaperQuestionEntity q = new PaperQuestionEntity();
        // Blank 1 accepts either of two strings and blank 2 accepts one; the user's answers are
        // keyed by the integers 1 and 2, matching the pair ids.
        q.setAnswerPairList(GsonUtils.fromJson("[{\"id\":\"1\",\"contentList\":[\"北京\",\"Beijing\"]},{\"id\":\"2\",\"contentList\":[\"上海\"]}]",
                new TypeToken<List<OtsAnswerPair>>() {
                }));
        HashMap<Integer, String> answer = new HashMap<Integer, String>();
        answer.put(1, "Beijing");
        // With the second blank empty the question is wrong even though the first blank matches.
        answer.put(2, "");
        q.setUserBlankFillingAnswer(answer);
        assertFalse(OtsUtils.computeBlankFillingIsRight(q));
        answer.put(2, "上海");
        assertTrue(OtsUtils.computeBlankFillingIsRight(q));
        // Matching is case-sensitive: Beijing passes, beijing fails.
        answer.put(1, "beijing");
        assertFalse(OtsUtils.computeBlankFillingIsRight(q));
    }

    @Test
    public void aChoiceIsRightOnlyWhenExactlyTheSolutionsOptionsAreTicked() {
        List<OtsPaperQuestion> paper = GsonUtils.fromJson("[{\"answerMode\":\"MultiSelection\",\"answer\":{\"idList\":[\"7\",\"9\"]},"
                + "\"answerArea\":{\"optionList\":[{\"id\":\"7\"},{\"id\":\"8\"},{\"id\":\"9\"}]}},"
                + "{\"answerMode\":\"SingleSelection\",\"answerArea\":{\"optionList\":[{\"id\":\"1\"}]}}]",
                new TypeToken<List<OtsPaperQuestion>>() {
                });
        PaperQuestionEntity multi = OtsDataConvert.otsDataConvert2List(paper).get(0);
        // Option ids map to letters by position, 7 to A, 8 to B and 9 to C, so the key [7, 9]
        // becomes AC.
        assertEquals("AC", multi.getSolution());
        multi.getOptions().get(0).setChecked(true);
        // Ticking A alone is a subset and fails, A and C together match exactly, and adding B
        // makes a superset that fails.
        assertFalse(OtsUtils.computeSelectionIsRight(multi));
        multi.getOptions().get(2).setChecked(true);
        assertTrue(OtsUtils.computeSelectionIsRight(multi));
        multi.getOptions().get(1).setChecked(true);
        assertFalse(OtsUtils.computeSelectionIsRight(multi));
        PaperQuestionEntity noKey = OtsDataConvert.otsDataConvert2List(paper).get(1);
        noKey.getOptions().get(0).setChecked(true);
        // The single-selection question has no answer key, and ticking its only option is still
        // graded wrong.
        assertFalse(OtsUtils.computeSelectionIsRight(noKey));
    }

    @Test
    public void aStrayUnderscoreLeavesTheBlanksAfterIt() {
        // The lone underscore in file_name.png is kept, while the runs of four and three
        // underscores take the two answers in order.
        String html = Underline2VarTag.underline2Var("见 file_name.png，首都是____，最大城市是___。", "_", 2, Arrays.asList("北京", "上海"));
        assertEquals("见 file_name.png，首都是<var>北京</var>，最大城市是<var>上海</var>。", html);
    }

    @Test
    public void compositeJudgementIsGradedWithJudgeLettersAndFindsItsPage() {
        List<OtsPaperQuestion> paper = GsonUtils.fromJson("[{\"answerMode\":\"Unknown\"},"
                + "{\"answerMode\":\"Composite\",\"subqustionList\":[{\"answerMode\":\"Judgement\",\"sequence\":1,"
                + "\"answer\":{\"id\":\"8\"},\"answerArea\":{\"optionList\":[{\"id\":\"7\",\"content\":\"对\"},{\"id\":\"8\",\"content\":\"错\"}]}}]}]",
                new TypeToken<List<OtsPaperQuestion>>() {
                });
        List<PaperQuestionEntity> pages = OtsDataConvert.otsDataConvert2List(paper);
        // The question with mode Unknown produces no page, so only the composite remains.
        assertEquals(1, pages.size());
        PaperQuestionEntity sub = pages.get(0).getsubquestionList().get(0);
        // The sub-question's parent index is 0, the composite's place in the converted list, not
        // its place 1 in the input.
        assertEquals(0, sub.getParentIndex());
        sub.getOptions().get(1).setChecked(true);
        // The key id 8 is the second option, so ticking index 1 is graded right.
        assertTrue(OtsUtils.computeJudgementIsRight(sub));
    }
}
