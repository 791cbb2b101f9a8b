/*
 * Enumerates who a notice can be sent to: an organization, the people within one, a study team or
 * a student. These use codes 1 to 4, each with a label.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 通知接受对象类型
 */
public enum NoticeReceiveTypeEnum implements IDictionary {
    Org(1, "分组织机构"),
    OrgUser(2, "组织机构下的人"),
    StudyTeam(3, "学习组"),
    Student(4, "学员"),
    ;

    private int value;
    private String label;

    NoticeReceiveTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Maps codes 1 to 4 to constants in the same order they are declared; any other code returns
     * null.
     */
    public static NoticeReceiveTypeEnum parse(int value) {
        NoticeReceiveTypeEnum result = null;
        switch (value) {
            case 1:
                result = Org;
                break;
            case 2:
                result = OrgUser;
                break;
            case 3:
                result = StudyTeam;
                break;
            case 4:
                result = Student;
                break;
        }
        return result;
    }

    /**
     * The list follows declaration order, which matches ascending code order.
     */
    public static List<NoticeReceiveTypeEnum> getEnumValues() {
        return Arrays.asList(NoticeReceiveTypeEnum.values());
    }
}
