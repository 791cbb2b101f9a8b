package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 批次
 */
public class BatchListEntity implements Serializable {
}
