/*
 * Extends CommonEntity with a homework name, a remark and a jsonData string that is kept as raw
 * text and not parsed in this class.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 作业信息
 */
public class HomeworkGetCourseEntity extends CommonEntity {
    private String jsonData;
    private String name;
    private String remark;

    public String getJsonData() {
        return jsonData;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }
}
