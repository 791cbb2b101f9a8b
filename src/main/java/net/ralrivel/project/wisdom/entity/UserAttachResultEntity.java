/*
 * Describes one attachment by id, storage address and name. It is Serializable, with plain
 * accessors, and every field is null until set.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class UserAttachResultEntity implements Serializable {

	private String		attachId;	
	private String		storeAddress;
	private String		attachName;
	public String getAttachId() {
		return attachId;
	}
	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}
	public String getStoreAddress() {
		return storeAddress;
	}
	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}
	public String getAttachName() {
		return attachName;
	}
	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}
	
}
