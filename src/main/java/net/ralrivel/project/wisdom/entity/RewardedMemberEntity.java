/*
 * Describes a rewarded member by name, number and an int head image, on top of what it inherits.
 * The two-argument constructor fills name and number, and the head image is set separately.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 被奖励成员实体
 */
public class RewardedMemberEntity extends CommenChooseMenberEntity {

    /**
     * 姓名
     */
    private String name;

    /**
     * 学号
     */
    private String number;
    /**
     * 头像
     */
    private int headImg;

    /**
     * headImg stays 0 until setHeadImg is called.
     */
    public RewardedMemberEntity(String name ,String number){
        this.name =name ;
        this.number =number ;
    }

    /**
     * Leaves name and number null and headImg 0, ready to be filled by setters.
     */
    public RewardedMemberEntity(){

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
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
