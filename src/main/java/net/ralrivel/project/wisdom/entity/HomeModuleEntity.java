/*
 * Pairs a module name with an int image reference on top of CommitEntity.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 云课堂实体
 * 
 */
public class HomeModuleEntity extends CommitEntity {

	/**
	 * 模块图片
	 */
	private int imageResource;

	/**
	 * 模块名称
	 */
	private String moduleName;

	/**
	 * The image is kept as an int id rather than an image object, and it is 0 until set.
	 */
	public int getImageResource() {
		return imageResource;
	}

	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
