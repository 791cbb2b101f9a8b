/*
 * Routes messages posted to this Handler back to one LoopView, turning each code into a redraw, a
 * smooth-scroll step or the selected-item callback. Other codes get only the base handling.
 */
package com.lansarix.pickerview.loop.common.utils;

import android.os.Handler;
import android.os.Message;

import com.lansarix.pickerview.loop.common.view.LoopView;

/**
 * 消息处理类
 */
public class MessageHandler extends Handler {
	final LoopView loopview;

	public MessageHandler(LoopView view) {
		this.loopview = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 1000: 重绘, 2000: 平滑滚动, 3000: 选中项回调
		if (msg.what == 1000) {
			loopview.invalidate();
		}
		if (msg.what == 2000) {
			LoopView.smoothScroll(loopview);
		} else if (msg.what == 3000) {
			loopview.itemSelected();
		}
		super.handleMessage(msg);
	}
}
