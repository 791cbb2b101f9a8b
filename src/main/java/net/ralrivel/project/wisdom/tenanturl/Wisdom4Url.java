/*
 * Chooses one of two fixed sets of service addresses, test or ZS, from an environment code and
 * copies it into the address fields inherited from BaseUrl. Each instance is configured once, in
 * its constructor, and callers then read the inherited fields rather than these constants. The
 * share download and share image addresses are the same in both sets.
 */
package net.ralrivel.project.wisdom.tenanturl;

import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;

/**
 * 租户wisdom4 url
 */
public class Wisdom4Url extends BaseUrl {
	// 测试环境应用服务地址
	public static String TEST_APP_ROOT_HTTP = "http://172.16.98.32:8012/wisdomprovider/router?";
	// 生产环境应用服务地址
	public static String ZS_APP_ROOT_HTTP = "http://203.0.113.10:80/wisdomprovider/router?";

	// 静态文件服务地址
	private static String DEV_TEST_YS_SFS_ROOT_HTTP = "http://203.0.113.12:13691/sfs/megrezmobile1/";
	/**
	 * Only the ZS branch reads this static file root; the TEST branch takes
	 * DEV_TEST_YS_SFS_ROOT_HTTP instead.
	 */
	private static String ZS_SFS_ROOT_HTTP = "http://sfs.example/megrezmobile/";
	/**
	 * 测试环境文件服务地址
	 */
	public static String TEST_UPLOAD_HTTP = "http://203.0.113.11:10080/wisdomfile/";
	/**
	 * 正式环境文件服务地址
	 */
	public static String ZS_UPLOAD_HTTP = "http://upload.example/app/uploadFile.do";
	
	/**
	 * 测试环境作业附件文件服务地址
	 */
	private static String TEST_HOMEWORK_UPLOAD_HTTP = "http://203.0.113.11:10080/wisdomfile/file/attachment/uploadFile.do";
	/**
	 * 正式环境作业附件文件服务地址
	 */
	private static String ZS_HOMEWORK_UPLOAD_HTTP = "http://homework.example/venus/103/130/102.do";
	/**
	 * 测试环境通知公告附件文件服务地址
	 */
	private static String TEST_ATTACHMENT_UPLOAD_HTTP = "http://203.0.113.11:10080/wisdomfile/image/extraactivityannouncement/uploadImageFile.do";
	/**
	 * 正式环境通知公告附件文件服务地址
	 */
	private static String ZS_ATTACHMENT_UPLOAD_HTTP = "http://203.0.113.11:10080/wisdomfile/image/extraactivityannouncement/uploadImageFile.do";
	/**
	 * 测试环境课外活动图片文件服务地址
	 */
	private static String TEST_EXTRA_ACTIVITY_UPLOAD_HTTP = "http://203.0.113.11:10080/wisdomfile/image/extraactivityimage/uploadImageFile.do";
	/**
	 * 正式环境课外活动图片文件服务地址
	 */
	private static String ZS_EXTRA_ACTIVITY_UPLOAD_HTTP = "http://203.0.113.11:10080/wisdomfile/image/extraactivityimage/uploadImageFile.do";
	/**
	 * 分享下载地址
	 */
	private static String SHARE_DOWNLOAD_ADDRESS = "http://share.example/mobile";
	
	/**
	 * Both branches use this value, as they do SHARE_DOWNLOAD_ADDRESS, so the share addresses
	 * never depend on the environment code.
	 */
	private static String SHARE_IMAGE_URL = "http://203.0.113.12:13691/sfs/tenantapp/desk_logo.png";
	
	/**
	 * 构造函数
	 * @param environmentCode 环境编码:取自EnvironmentEnum
	 */
	public Wisdom4Url(String environmentCode){
		// Each field gets the constant's value at construction time, so reassigning one of the
		// public static, non-final addresses only affects instances built afterwards. The two
		// checks are separate ifs, and a code that matches neither leaves every inherited field as
		// BaseUrl set it.
		if(EnvironmentEnum.TEST.getCode().equals(environmentCode)){
			appRootHttp = TEST_APP_ROOT_HTTP;
			sfsRootHttp = DEV_TEST_YS_SFS_ROOT_HTTP;
			uploadHttp = TEST_UPLOAD_HTTP;
			homeworkUploadHttp = TEST_HOMEWORK_UPLOAD_HTTP;
			attachmentUploadHttp = TEST_ATTACHMENT_UPLOAD_HTTP;
			extraActivityUploadHttp = TEST_EXTRA_ACTIVITY_UPLOAD_HTTP;
			shareDownloadAddress = SHARE_DOWNLOAD_ADDRESS;
			shareImageUrl = SHARE_IMAGE_URL;
		}
		// A code equal to the ZS code sets all eight inherited fields to the ZS set.
		if(EnvironmentEnum.ZS.getCode().equals(environmentCode)){
			appRootHttp = ZS_APP_ROOT_HTTP;
			sfsRootHttp = ZS_SFS_ROOT_HTTP;
			uploadHttp = ZS_UPLOAD_HTTP;
			homeworkUploadHttp = ZS_HOMEWORK_UPLOAD_HTTP;
			attachmentUploadHttp = ZS_ATTACHMENT_UPLOAD_HTTP;
			extraActivityUploadHttp = ZS_EXTRA_ACTIVITY_UPLOAD_HTTP;
			shareDownloadAddress = SHARE_DOWNLOAD_ADDRESS;
			shareImageUrl = SHARE_IMAGE_URL;
		}
	}
	
}
