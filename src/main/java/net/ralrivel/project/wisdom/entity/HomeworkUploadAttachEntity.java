/*
 * Keeps a list of attachments together with two separate totals, one for uploaded attachments and
 * one for local attachments.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class HomeworkUploadAttachEntity extends CommonEntity {
	private List<NoticeAttachEntity> attachList; 
	/**
	 * Both totals start at 0 through explicit initializers and are not derived from attachList.
	 * Adding items to the list does not change either count; a list of 3 still reports 0 until the
	 * setters run.
	 */
	private int uploadAttachTotalCount = 0; //上传附件总数
	private int localAttachTotalCount = 0; //本地附件总数
	
	public List<NoticeAttachEntity> getAttachList() {
		return attachList;
	}
	public void setAttachList(List<NoticeAttachEntity> attachList) {
		this.attachList = attachList;
	}
	public int getUploadAttachTotalCount() {
		return uploadAttachTotalCount;
	}
	public void setUploadAttachTotalCount(int uploadAttachTotalCount) {
		this.uploadAttachTotalCount = uploadAttachTotalCount;
	}
	public int getLocalAttachTotalCount() {
		return localAttachTotalCount;
	}
	public void setLocalAttachTotalCount(int localAttachTotalCount) {
		this.localAttachTotalCount = localAttachTotalCount;
	}
}
