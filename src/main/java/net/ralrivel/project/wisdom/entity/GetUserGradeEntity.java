/*
 * Holds two ints, graded and score, on top of CommitEntity, and each stays 0 until set.
 */
package net.ralrivel.project.wisdom.entity;

public class GetUserGradeEntity extends CommitEntity {

	private int graded;
	private int score;
	public int getGraded() {
		return graded;
	}
	public void setGraded(int graded) {
		this.graded = graded;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
}
