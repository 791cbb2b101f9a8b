/*
 * Holds one set of service addresses for a tenant and environment. Subclasses fill the protected
 * fields in their constructors, and callers read them through the getters. Any field a subclass
 * leaves unset reads as null.
 */
package net.ralrivel.project.wisdom.tenanturl;

/**
 * 租户url基类：各环境下的服务地址
 */
public abstract class BaseUrl {
	/**
	 * 测试环境、正式环境获取接口地址（providerUrl、fileUrl）的地址
	 */
	public static String INTERFACE_ADDRESS_TEST_APP_ROOT_HTTP = "http://interface-test.example/wisdominterface/getInterfaceAddress.do";
	/**
	 * These two addresses are public, non-final statics, so any code can replace them at run time,
	 * and the change applies to every tenant.
	 */
	public static String INTERFACE_ADDRESS_ZS_APP_ROOT_HTTP = "http://interface.example/wisdominterface/getInterfaceAddress.do";

	// 应用服务地址
	protected String appRootHttp;
	// 静态文件服务地址
	protected String sfsRootHttp;
	// 文件上传地址
	protected String uploadHttp;
	// 作业附件上传地址
	protected String homeworkUploadHttp;
	// 通知公告附件上传地址
	protected String attachmentUploadHttp;
	// 课外活动图片上传地址
	protected String extraActivityUploadHttp;
	// 分享下载地址
	protected String shareDownloadAddress;
	// 分享图片地址
	protected String shareImageUrl;

	public String getAppRootHttp() {
		return appRootHttp;
	}

	public String getSfsRootHttp() {
		return sfsRootHttp;
	}

	public String getUploadHttp() {
		return uploadHttp;
	}

	public String getHomeworkUploadHttp() {
		return homeworkUploadHttp;
	}

	public String getAttachmentUploadHttp() {
		return attachmentUploadHttp;
	}

	public String getExtraActivityUploadHttp() {
		return extraActivityUploadHttp;
	}

	public String getShareDownloadAddress() {
		return shareDownloadAddress;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}
}
