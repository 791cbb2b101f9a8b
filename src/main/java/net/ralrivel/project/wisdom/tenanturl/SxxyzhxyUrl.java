/*
 * Fills BaseUrl's fields from static test or production addresses, chosen by the environment code
 * passed to the constructor.
 */
package net.ralrivel.project.wisdom.tenanturl;

import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;

/**
 * 租户sxxyzhxy url
 */
public class SxxyzhxyUrl extends BaseUrl {
	// 测试环境应用服务地址
	public static String TEST_APP_ROOT_HTTP = "http://test.sxxyzhxy.example/wisdomprovider/router?";
	// 生产环境应用服务地址
	public static String ZS_APP_ROOT_HTTP = "http://sxxyzhxy.example/wisdomprovider/router?";
	// 测试环境文件服务地址
	public static String TEST_UPLOAD_HTTP = "http://test.sxxyzhxy.example/wisdomfile/";
	// 正式环境文件服务地址
	public static String ZS_UPLOAD_HTTP = "http://sxxyzhxy.example/wisdomfile/";
	// 静态文件服务地址
	public static String TEST_SFS_ROOT_HTTP = "http://test.sxxyzhxy.example/sfs/megrezmobile/";
	public static String ZS_SFS_ROOT_HTTP = "http://sxxyzhxy.example/sfs/megrezmobile/";
	// 分享下载地址、分享图片
	private static String SHARE_DOWNLOAD_ADDRESS = "http://sxxyzhxy.example/mobile";
	private static String SHARE_IMAGE_URL = "http://sxxyzhxy.example/sfs/tenantapp/desk_logo.png";

	/**
	 * @param environmentCode 环境编码:取自EnvironmentEnum，只支持测试和正式环境
	 */
	public SxxyzhxyUrl(String environmentCode) {
		// SxxyzhxyTenant's update methods can change the public statics. The constructor copies
		// their current values, so an object built earlier keeps the old addresses.
		boolean test = EnvironmentEnum.TEST.getCode().equals(environmentCode);
		if (!test && !EnvironmentEnum.ZS.getCode().equals(environmentCode)) {
			// Any code other than TEST or ZS, including null, returns here and leaves every field
			// null.
			return;
		}
		appRootHttp = test ? TEST_APP_ROOT_HTTP : ZS_APP_ROOT_HTTP;
		uploadHttp = test ? TEST_UPLOAD_HTTP : ZS_UPLOAD_HTTP;
		sfsRootHttp = test ? TEST_SFS_ROOT_HTTP : ZS_SFS_ROOT_HTTP;
		// 作业、公告、课外活动的上传地址都在文件服务下
		homeworkUploadHttp = uploadHttp + "file/attachment/uploadFile.do";
		// Like the homework address above, these are uploadHttp with a path appended directly, so
		// uploadHttp must end with a slash.
		attachmentUploadHttp = uploadHttp + "image/extraactivityannouncement/uploadImageFile.do";
		extraActivityUploadHttp = uploadHttp + "image/extraactivityimage/uploadImageFile.do";
		shareDownloadAddress = SHARE_DOWNLOAD_ADDRESS;
		shareImageUrl = SHARE_IMAGE_URL;
	}
}
