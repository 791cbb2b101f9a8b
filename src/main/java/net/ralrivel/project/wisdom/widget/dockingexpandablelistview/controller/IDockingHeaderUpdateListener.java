package net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller;

import android.view.View;

/**
 * Docking Header视图更新回调
 * 当Docking Header更新时该回调可以将Header自身的配置信息更新到对应TextView上
 * 该回调中View即为配置的Docking View
 * 可以在其中刷新该Docking View的相关配置信息
 * @see DockingExpandableListView
 *
 */
public interface IDockingHeaderUpdateListener {

    /**
     * 更新View视图的内容
     * @param v Docking Header的View视图。业务代码需要将相关内容刷新到该View上，以实现页面刷新。
     * @param groupPosition 当前Header的位置索引
     * @param scheduleStatus 当前Header的完成状态，true表示已完成，false表示未完成
     */
    void onUpdate(View v, int groupPosition, boolean scheduleStatus);
}
