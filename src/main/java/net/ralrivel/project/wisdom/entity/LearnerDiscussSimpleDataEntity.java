package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 学员讨论
 */
public class LearnerDiscussSimpleDataEntity implements Serializable {
}
