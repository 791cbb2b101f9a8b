package net.ralrivel.project.wisdom.entity;

/**
 * 选择题选项
 */
public class OtsOptionChoice extends OtsBaseOption {
}
