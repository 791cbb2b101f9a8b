// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (row type of a multi-layout list).

package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
