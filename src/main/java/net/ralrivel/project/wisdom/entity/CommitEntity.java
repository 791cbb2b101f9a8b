package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 提交类请求的通用返回
 */
public class CommitEntity extends CommonEntity {
}
