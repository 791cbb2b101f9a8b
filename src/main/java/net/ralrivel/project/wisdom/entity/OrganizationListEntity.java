package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 院系
 */
public class OrganizationListEntity implements Serializable {
}
