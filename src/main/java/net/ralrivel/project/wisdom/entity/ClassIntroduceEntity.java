/*
 * Extends CommonEntity with a course description and a study target, both read-only strings
 * returned as stored.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 课程介绍
 */
public class ClassIntroduceEntity extends CommonEntity {
    private String description;
    private String studyTarget;

    public String getDescription() {
        return description;
    }

    public String getStudyTarget() {
        return studyTarget;
    }
}
