package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 扫码数据
 */
public class ScanDataEntity implements Serializable {
}
