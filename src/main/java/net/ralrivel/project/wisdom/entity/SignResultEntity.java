/*
 * Reports one sign-in result: the member's name and number, whether the sign-in succeeded, and an
 * int head image. The only constructor takes three arguments, so name, number and state must be
 * given up front, and headImg starts at 0.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 签到返回实体
 */
public class SignResultEntity  {

    /**
     * 签到成功的用户名
     */
    private String name;

    /**
     * 签到成功的学号
     */
    private String number;
    /**
     * 签到成功状态，true为成功 false 异常
     */
    private boolean isSigned;

    /**
     * 头像
     */
    private int headImg;


    /**
     * Follows the boolean isX pattern, so the isSigned field is reached through setSigned and
     * isSigned.
     */
    public void setSigned(boolean isSigned) {
        this.isSigned = isSigned;
    }

    public boolean isSigned() {
        return isSigned;
    }

    public SignResultEntity(String name ,String number,boolean isSigned){
        this.name =name ;
        this.number =number;
        this.isSigned =isSigned ;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
    /**
     * Not set by the constructor, so it must be called separately for a head image to be held.
     */
    public void setHeadImg(int headImg) {
        this.headImg = headImg;
    }


    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
    public int getHeadImg() {
        return headImg;
    }
}
