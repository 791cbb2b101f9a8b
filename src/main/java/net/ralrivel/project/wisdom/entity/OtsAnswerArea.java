/*
 * Holds one question's answer area: a list of choice options, a list of input areas and a reorder
 * flag. It is serializable with a fixed serialVersionUID.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OtsAnswerArea implements Serializable {

	/**
	 * Declared explicitly so serialized instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = -2694837855930451917L;

	/**
	 * 完形填空题的每小题的选项列表
	 * */
	private List<OtsOptionChoice> optionList = new ArrayList<OtsOptionChoice>();
	/**
	 * 填空题的每小题的输入框列表
	 * */
	private List<OtsOptionInputArea> inputAreaList;
	/**
	 * 是否乱序
	 */
	private boolean reorder;

	/**
	 * optionList starts as an empty ArrayList and is non-null unless a caller sets null.
	 * inputAreaList starts null and must be checked before use.
	 */
	public List<OtsOptionChoice> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<OtsOptionChoice> optionList) {
		this.optionList = optionList;
	}

	public List<OtsOptionInputArea> getInputAreaList() {
		return inputAreaList;
	}

	public void setInputAreaList(List<OtsOptionInputArea> inputAreaList) {
		this.inputAreaList = inputAreaList;
	}

	public boolean isReorder() {
		return reorder;
	}

	public void setReorder(boolean reorder) {
		this.reorder = reorder;
	}
}
