package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 用户信息修改返回
 */
public class UserUpdateMessageEntity implements Serializable {
}
