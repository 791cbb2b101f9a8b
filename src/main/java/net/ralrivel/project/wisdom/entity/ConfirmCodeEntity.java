package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 验证码校验返回
 */
public class ConfirmCodeEntity extends CommonEntity {
}
