package net.ralrivel.project.corelib.entity;

import java.io.Serializable;

/**
 * 实体基类（不声明字段，子类各自声明与 JSON 同名的字段）
 */
public class CommonEntity implements Serializable {
}
