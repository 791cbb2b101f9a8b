package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 层次
 */
public class LevelListEntity implements Serializable {
}
