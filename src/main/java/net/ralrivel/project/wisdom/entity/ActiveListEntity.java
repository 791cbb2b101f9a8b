/*
 * Holds the name, organizing-mode code, classification and role-type code for one activity list
 * entry, through plain setters and getters.
 */
package net.ralrivel.project.wisdom.entity;

public class ActiveListEntity {

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The field comment lists codes 0 to 3, with 0 meaning teacher-assigned. Any int is accepted
     * and stored.
     */
    public void setOgnizitionType(int ognizitionType) {
        this.ognizitionType = ognizitionType;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    /**
     * The field comment lists codes 1 to 4. Nothing checks the value or gives 0 a meaning.
     */
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }


    /**
     * 活动名称
     */
    private String name;

    /**
     * 组织方式
     * 状态- 0:教师指定 1:学生自由参加 2：报名  3：抽签
     */
    private int ognizitionType;

    /**
     * 分类
     */
    private String classify;

    /**
     * 角色类型
     * 1:活动创建者; 2:负责人; 3:活动参与人;  4:班级安排成员;
     */
    private int roleType;


    public String getName() {
        return name;
    }

    public int getOgnizitionType() {
        return ognizitionType;
    }

    public String getClassify() {
        return classify;
    }

    public int getRoleType() {
        return roleType;
    }
}
