/*
 * Holds an id, a URL and one boolean flag. It is Serializable, so it can pass through Java
 * serialization.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class ShowLocalDeleteEntity implements Serializable {
    private String id;
    private String url;
    private boolean bo;
    public void setId(String id) {
        this.id = id;
    }
    public void setBo(boolean bo) {
        this.bo = bo;
    }
    public String getId() {
        return id;
    }
    public boolean isBo() {
        return bo;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Writes the same bo field as setBo, so either setter has the same effect.
     */
    public void setBlo(boolean blo) {
        this.bo = blo;
    }


    public String getUrl() {
        return url;
    }
    /**
     * Reads bo, the same value that isBo returns.
     */
    public boolean getBlo() {
        return bo;
    }

    /**
     * Parameters come in the order id, url, bo, which differs from the order of the assignments
     * below.
     */
    public ShowLocalDeleteEntity(String id,String url,boolean bo){
        this.url=url;
        this.bo=bo;
        this.id=id;
    }

    public ShowLocalDeleteEntity() {
        super();
    }

}
