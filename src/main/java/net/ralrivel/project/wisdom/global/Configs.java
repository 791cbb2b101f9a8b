/*
 * Holds app-wide constants: request signing values, the data format, interface versions passed
 * with requests, the user preference file name and storage directories. ROOT_PATH is read from
 * external storage when the class loads, and every directory ends in "/" so a file name can be
 * appended directly.
 */
package net.ralrivel.project.wisdom.global;

import android.os.Environment;

/**
 * 全局配置
 */
public class Configs {
	/**
	 * 接口签名用的应用key和密钥（占位值，部署时替换）
	 */
	public static final String APP_KEY = "app_key_placeholder";
	public static final String SECRET_KEY = "secret_key_placeholder";
	/**
	 * 数据格式
	 */
	public static final String FORMAT = "json";
	/**
	 * 接口版本
	 */
	public static final String VERSION_1 = "1.0";
	public static final String VERSION_2 = "2.0";
	public static final String VERSION_3 = "3.0";

	/**
	 * 用户信息存放的SharedPreferences文件名
	 */
	public static final String userInfoPreference = "userInfoPreference";

	/**
	 * With a storage root R this is R + "/wisdom/", so PREVIEW_FILES_SAVE_PATH becomes R +
	 * "/wisdom/preview/".
	 */
	private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wisdom/";
	/**
	 * 预览文件存放目录
	 */
	public static final String PREVIEW_FILES_SAVE_PATH = ROOT_PATH + "preview/";
	/**
	 * 资料库文件、图片存放目录
	 */
	public static final String DATABASE_LOCAL_FILES_SAVE_PATH = ROOT_PATH + "database/files/";
	public static final String DATABASE_LOCAL_IMAGES_SAVE_PATH = ROOT_PATH + "database/images/";
	/**
	 * 告示附件存放目录
	 */
	public static final String NOTICE_FILE_LOCAL_SAVE_PATH = ROOT_PATH + "notice/files/";
	/**
	 * 课程视频存放目录
	 */
	public static final String STUDY_LOCAL_FILES_SAVE_PATH = ROOT_PATH + "study/";
	/**
	 * 语音：下载（UploadUtils只建最后一级目录，故放在存储根下）、本地保存、录音临时目录
	 */
	public static final String VOICE_DOWNLOAD_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/voice/";
	public static final String VOICE_LOCAL_SAVE_PATH = ROOT_PATH + "voice/local/";
	public static final String VOICE_LOCAL_TEMP_SAVE_PATH = ROOT_PATH + "voice/temp/";
}
