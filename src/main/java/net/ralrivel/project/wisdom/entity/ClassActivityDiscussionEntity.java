package net.ralrivel.project.wisdom.entity;

/**
 * 课堂活动列表实体类
 * 
 */

public class ClassActivityDiscussionEntity extends CommitEntity {
}
