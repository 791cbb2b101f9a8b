/*
 * Callback a loop wheel uses to report the index of the item it selected.
 */
package com.lansarix.pickerview.loop.common.utils;

/**
 * 选中监听
 */
public interface LoopListener {
	public void onItemSelect(int item);
}
