/*
 * Leaf picker item for one county, shown on the wheel by its name, or as an empty string when the
 * name is null.
 */
package com.lansarix.pickerview.picker.area.model;

import com.lansarix.pickerview.picker.common.model.PickerItem;

public class CountyModel implements PickerItem {

	public String id;
	public String name;

	@Override
	public String getText() {
		return (name == null ? "" : name);
	}
	
	@Override
	public String toString() {
		return name + "[" + id + "]";
	}
}
