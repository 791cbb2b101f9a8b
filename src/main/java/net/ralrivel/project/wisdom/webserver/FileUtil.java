/*
 * Static host and port shared across the app; ip stays null and port stays 0 until something
 * assigns them.
 */
package net.ralrivel.project.wisdom.webserver;

/**
 * 本地视频服务器的地址和端口，由LocalVideoServer启动后设置
 */
public class FileUtil {
	public static String ip;
	public static int port;
}
