/*
 * Extends the commit payload with a list of scan data items, which is stored and returned as the
 * same list reference.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * 扫描老师提交的内容
 */
public class ScanEntity extends CommitEntity{

    private List<ScanDataEntity> scanDataList;

    public void setScanDataList(List<ScanDataEntity> scanDataList) {
        this.scanDataList = scanDataList;
    }

    public List<ScanDataEntity> getScanDataList() {
        return scanDataList;
    }
}
