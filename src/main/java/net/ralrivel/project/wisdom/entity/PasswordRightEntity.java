package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 密码校验返回
 */
public class PasswordRightEntity extends CommonEntity {
}
