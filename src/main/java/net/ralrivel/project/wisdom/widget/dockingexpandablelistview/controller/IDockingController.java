package net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller;

/**
 * The three docking states are distinct constants compared by value; getDockingState must return
 * one of them for a header group and the offset of the first visible item.
 */
public interface IDockingController {

    /**
     * Header悬浮但未完全展开
     */
    public static final int DOCKING_HEADER_HIDDEN = 0x0001;
    
    /**
     * Header悬浮并正在展开状态
     */
    public static final int DOCKING_HEADER_DOCKING = 0x0002;
    
    /**
     * Header无任何影响，既没有悬浮，也没有移动
     */
    public static final int DOCKING_HEADER_DOCKED = 0x0003;
    
    /**
     * 获取当前docking的状态
     * 根据第一个可见Item和Header的状态来比较，计算出当前Docking的状态
     * @param groupPosition header在ExpandableListView中的位置
     * @param offset 第一个可见的Item的偏移量
     * @return 返回Docking当前的状态
     */
    public int getDockingState(int groupPosition, int offset);
}
