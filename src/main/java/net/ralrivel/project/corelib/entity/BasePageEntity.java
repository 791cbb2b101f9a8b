/*
 * Serializable page result carrying the total page count and the total item count, read through
 * getters only.
 */
package net.ralrivel.project.corelib.entity;

/**
 * 分页结果基类
 */
public class BasePageEntity extends CommonEntity {
    private int totalPages;
    private int totalCount;

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
