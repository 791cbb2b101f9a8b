package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 子活动
 */
public class ChildActiveEntity implements Serializable {
}
