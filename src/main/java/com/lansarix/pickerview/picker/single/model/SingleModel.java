/*
 * Pairs an id with a display name so it can serve as a picker row.
 */
package com.lansarix.pickerview.picker.single.model;

import com.lansarix.pickerview.picker.common.model.PickerItem;

/**
 * 单列模型 实现了 PickerItem 方便在PickerView 中使用
 */


public class SingleModel implements PickerItem {
    public String id;
    public String name;

    public SingleModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getText() {
        // A null name displays as empty text.
        return name == null ? "" : name;
    }

    @Override
    public String toString() {
        // Gives the name followed by the id in brackets; for example, name Red and id 7 give
        // Red[7].
        return name + "[" + id + "]";
    }

}
