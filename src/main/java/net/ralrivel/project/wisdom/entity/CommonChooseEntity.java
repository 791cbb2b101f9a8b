package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class CommonChooseEntity implements Serializable{

    /**
     * 班级code
     */
    private String code;
    /**
     * 学生数量
     */
    private int userCount;
    /**
     * 班级是否选中状态 0:false 未选中
     * 1:true 选中
     */
    private int isChecked;
    
    /**
     * 是否有效
     * true 有效 
     * false无效
     */
    private boolean isAvailable = true;
    
    /**
     * code
     * @return
     */
    public String getCode() {
        return code;
    }

    /**
     * code
     * @param code
     *            the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 学生数量
     * @return
     */
    public int getUserCount() {
        return userCount;
    }

    /**
     * 学生数量
     * @param userCount
     *            the userCount to set
     */
    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * 班级是否选中状态
     * @return
     */
    public int getIsChecked() {
        return isChecked;
    }

    /**
     * 班级是否选中状态
     * @param isChecked
     *            the isChecked to set
     */
    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    
    /**
     * 是否有效
     * 
     * @return
     */
    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * 是否有效
     * 
     * @param isAvailable
     */
    public void setIsAvailable(boolean isAvailable) {
        // The getter is isAvailable() but the setter is setIsAvailable(). Bean introspection
        // therefore sees a read-only "available" and a write-only "isAvailable", not one property.
        this.isAvailable = isAvailable;
    }

}
