package net.ralrivel.project.corelib.network.http;

/**
 * @Description 请求返回信息Model
 */
public class HttpMessage {

    /** 消息响应描述 */
    public String message;
    
    /** 消息响应码 */
    public int code;
    
    /** 消息详细描述码 */
    public int detailCode;

}
