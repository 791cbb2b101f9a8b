package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * These are three plain strings with no validation. Any of them may be null, including the URL and
 * the thumbnail.
 */
public class CommonAttachDataEntity extends CommonEntity {
    
    /**
     * 录像地址
     */
    private String attachUrl;

    /**
     * 录像封面
     */
    private String thumbnail;
    
    /**
     * 云标记
     */
    private String asyCode;
    
    /**
     * 录像地址
     * 
     * @return
     */
    public String getAttachUrl() {
        return attachUrl;
    }

    /**
     * 录像地址
     * 
     * @param attachUrl
     *            the attachUrl to set
     */
    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    /**
     * 录像封面
     * 
     * @return
     */
    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * 录像封面
     * 
     * @param thumbnail
     *            the thumbnail to set
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    
    /**
     * 云标记
     * @return
     */
    public String getAsyCode() {
        // asyCode is stored and returned unchanged. This class gives it no format or checks.
        return asyCode;
    }

    /**
     * 云标记
     * @param asyCode
     *            the asyCode to set
     */
    public void setAsyCode(String asyCode) {
        this.asyCode = asyCode;
    }
}
