/*
 * Maps an environment code to one of two fixed address sets, test or ZS, and writes the chosen set
 * into the address fields inherited from BaseUrl. The constructor does all the work, and callers
 * read the inherited fields afterwards. Only the application, file and upload addresses differ
 * between the sets; the two share addresses are common.
 */
package net.ralrivel.project.wisdom.tenanturl;

import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;

/**
 * 租户wisdom url
 */
public class WisdomUrl extends BaseUrl {
	// 测试环境应用服务地址
	public static String TEST_APP_ROOT_HTTP = "http://203.0.113.11:10080/wisdomprovider/router?";
	// 生产环境应用服务地址
	public static String ZS_APP_ROOT_HTTP = "http://portal.example:8080/wisdomprovider/router?";

	// 静态文件服务地址
	private static String DEV_TEST_YS_SFS_ROOT_HTTP = "http://203.0.113.12:13691/sfs/megrezmobile1/";
	/**
	 * Read only by the ZS branch; the TEST branch uses DEV_TEST_YS_SFS_ROOT_HTTP.
	 */
	private static String ZS_SFS_ROOT_HTTP = "http://sfs.example/megrezmobile/";
	/**
	 * 测试环境文件服务地址
	 */
	public static String TEST_UPLOAD_HTTP = "http://203.0.113.11:10080/wisdomfile/";
	/**
	 * 正式环境文件服务地址
	 */
	public static String ZS_UPLOAD_HTTP = "http://portal.example:8080/wisdomfile/";
	
	/**
	 * 测试环境作业附件文件服务地址
	 */
	private static String TEST_HOMEWORK_UPLOAD_HTTP = "http://203.0.113.11:10080/wisdomfile/file/attachment/uploadFile.do";
	/**
	 * 正式环境作业附件文件服务地址
	 */
	private static String ZS_HOMEWORK_UPLOAD_HTTP = "http://portal.example:8080/wisdomfile/file/attachment/uploadFile.do";
	/**
	 * 测试环境通知公告附件文件服务地址
	 */
	private static String TEST_ATTACHMENT_UPLOAD_HTTP = "http://203.0.113.11:10080/wisdomfile/image/extraactivityannouncement/uploadImageFile.do";
	/**
	 * 正式环境通知公告附件文件服务地址
	 */
	private static String ZS_ATTACHMENT_UPLOAD_HTTP = "http://portal.example:8080/wisdomfile/image/extraactivityannouncement/uploadImageFile.do";
	/**
	 * 测试环境课外活动图片文件服务地址
	 */
	private static String TEST_EXTRA_ACTIVITY_UPLOAD_HTTP = "http://203.0.113.11:10080/wisdomfile/image/extraactivityimage/uploadImageFile.do";
	/**
	 * 正式环境课外活动图片文件服务地址
	 */
	private static String ZS_EXTRA_ACTIVITY_UPLOAD_HTTP = "http://portal.example:8080/wisdomfile/image/extraactivityimage/uploadImageFile.do";
	/**
	 * 分享下载地址
	 */
	private static String SHARE_DOWNLOAD_ADDRESS = "http://share.example/mobile";
	
	/**
	 * Shared by both branches, so the share image never changes with the environment code.
	 */
	private static String SHARE_IMAGE_URL = "http://203.0.113.12:13691/sfs/tenantapp/desk_logo.png";
	
	/**
	 * 构造函数
	 * @param environmentCode 环境编码:取自EnvironmentEnum
	 */
	public WisdomUrl(String environmentCode){
		// The constants are copied into instance fields here, so later reassignment of a public
		// static address does not reach instances already built. The checks are separate ifs, and
		// an unmatched code leaves the inherited fields as BaseUrl left them.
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
		// The ZS code replaces all eight inherited fields with the ZS addresses.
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
