/*
 * Supplies the text each picker row displays.
 */
package com.lansarix.pickerview.picker.common.model;

public interface PickerItem {
    String getText();
}
