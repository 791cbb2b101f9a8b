/*
 * Records one answer: its content text, a correctness value and the score it earned.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class OtsAnswerRecord implements Serializable{

	private static final long serialVersionUID = 8536131881576558618L;

	private String content;
	/**
	 * Typed Object, so any value can be stored, and callers must know its runtime type before
	 * casting.
	 */
	private Object correct;
	/**
	 * A float, so a score such as 0.5 is exact, while many other decimals are approximated.
	 */
	private float answerScore;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Object getCorrect() {
		return correct;
	}
	public void setCorrect(Object correct) {
		this.correct = correct;
	}
	public float getAnswerScore() {
		return answerScore;
	}
	public void setAnswerScore(float answerScore) {
		this.answerScore = answerScore;
	}
	
	
}
