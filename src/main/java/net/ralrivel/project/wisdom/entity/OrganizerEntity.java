package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 组织方
 */
public class OrganizerEntity implements Serializable {
}
