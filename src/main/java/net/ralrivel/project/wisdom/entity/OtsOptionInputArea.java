/*
 * Declares an input-area option type that adds nothing to OtsBaseOption except its own
 * serialVersionUID.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 每小题输入框列表Bean
 * */
public class OtsOptionInputArea extends OtsBaseOption {

	private static final long serialVersionUID = 1011589369785762280L;

}
