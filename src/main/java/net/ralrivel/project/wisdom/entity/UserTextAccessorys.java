/*
 * Describes one attachment of a text assignment: ids, names, pass score line, storage and local
 * addresses, preview URL, type, size and creation date. It is Serializable, with plain accessors
 * and no checks.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.Date;

public class UserTextAccessorys implements Serializable {
	private String id;
	private String userTextId;//文本作业id
	/**
	 * name and AttachName are two file-name fields set independently; nothing copies one into the
	 * other.
	 */
	private String name;//文件名称
	/**
	 * Kept as text, so comparing against a score needs parsing.
	 */
	private String passScore;//通过分数线
	/**
	 * ResId, AttachName, FileType, AttachSize, LocalUrl and CreateTime begin with capitals while
	 * their accessors use getX/setX. Their setters assign without this., which works only because
	 * each parameter differs from its field in case.
	 */
	private String ResId;//材料包id
	private String AttachName;//文件名称
	private String storeAddress;//获取存储地址
	private int FileType;//文件类型
	private int AttachSize;//文件大小
	private String LocalUrl ;//本地地址
	/**
	 * Date is mutable and is stored and returned by reference, so changing the returned Date
	 * changes this object.
	 */
	private Date CreateTime;//创建日期
	private String url;//在线预览预览地址

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStoreAddress() {
		return storeAddress;
	}
	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

    public String getUserTextId() {
        return userTextId;
    }

    public void setUserTextId(String userTextId) {
        this.userTextId = userTextId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassScore() {
        return passScore;
    }

    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }

    public String getResId() {
		return ResId;
	}
	public void setResId(String resId) {
		ResId = resId;
	}
	public String getAttachName() {
		return AttachName;
	}
	public void setAttachName(String attachName) {
		AttachName = attachName;
	}
	public int getFileType() {
		return FileType;
	}
	public void setFileType(int fileType) {
		FileType = fileType;
	}
	public int getAttachSize() {
		return AttachSize;
	}
	public void setAttachSize(int attachSize) {
		AttachSize = attachSize;
	}
	public String getLocalUrl() {
		return LocalUrl;
	}
	public void setLocalUrl(String localUrl) {
		LocalUrl = localUrl;
	}
	public Date getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(Date createTime) {
		CreateTime = createTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
