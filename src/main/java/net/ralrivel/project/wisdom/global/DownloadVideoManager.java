/*
 * Queues course videos for download and keeps at most one DownloadVideoAsyncTask in mTaskMap.
 * mWaitList holds waiting videos in order, mTaskMap maps a video id to its task, and startNext
 * starts the head of the queue only while mTaskMap is empty. A task stays in the map until
 * removeTask or stopDownloadTask removes it, so the next video starts only on a later addData or
 * removeData call.
 */
package net.ralrivel.project.wisdom.global;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.function.study.DownloadVideoAsyncTask;

/**
 * 视频下载管理：排队的视频逐个交给DownloadVideoAsyncTask下载
 */
public class DownloadVideoManager {
	public static final String ACTION_DOWNLOAD_MESSAGE = "net.ralrivel.project.intent.action.DOWNLOAD_MESSAGE";

	private static DownloadVideoManager instance;

	private final List<StudyCourseVideoListEntity> mWaitList = new ArrayList<StudyCourseVideoListEntity>();
	private final Map<String, DownloadVideoAsyncTask> mTaskMap = new HashMap<String, DownloadVideoAsyncTask>();

	public static synchronized DownloadVideoManager getInstance() {
		if (instance == null) {
			instance = new DownloadVideoManager();
		}
		return instance;
	}

	public synchronized void addData(StudyCourseVideoListEntity entity) {
		// A video that is already running or already queued is matched by id and not added again;
		// startNext runs either way.
		if (!mTaskMap.containsKey(entity.getId()) && indexOf(entity.getId()) < 0) {
			mWaitList.add(entity);
		}
		startNext();
	}

	public synchronized void addDataList(List<StudyCourseVideoListEntity> list) {
		for (StudyCourseVideoListEntity entity : list) {
			addData(entity);
		}
	}

	/**
	 * 从等待队列移除该视频，并开始下一个
	 */
	public synchronized void removeData(String videoId) {
		int index;
		// Removes every queued copy of the id; a running task for it is left to removeTask.
		while ((index = indexOf(videoId)) >= 0) {
			mWaitList.remove(index);
		}
		startNext();
	}

	/**
	 * 移除（并取消）该视频的下载任务
	 */
	public synchronized void removeTask(String videoId) {
		DownloadVideoAsyncTask task = mTaskMap.remove(videoId);
		// A finished task is only dropped from the map, while an unfinished one is also cancelled
		// with interruption allowed.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}

	/**
	 * 通知界面刷新下载状态
	 */
	public void downloadBroadcast() {
		// Sent through the application context, so no activity is needed to send it.
		WisdomApplication.getInstance().sendBroadcast(new Intent(ACTION_DOWNLOAD_MESSAGE));
	}

	/**
	 * 停止所有下载
	 */
	public synchronized void stopDownloadTask() {
		// The queue is cleared first so nothing new starts, then each task is cancelled and
		// removed through the iterator, leaving both collections empty.
		mWaitList.clear();
		Iterator<DownloadVideoAsyncTask> iterator = mTaskMap.values().iterator();
		while (iterator.hasNext()) {
			iterator.next().cancel(true);
			iterator.remove();
		}
	}

	private int indexOf(String videoId) {
		for (int i = 0; i < mWaitList.size(); i++) {
			if (mWaitList.get(i).getId().equals(videoId)) {
				return i;
			}
		}
		return -1;
	}

	private void startNext() {
		if (mTaskMap.isEmpty() && !mWaitList.isEmpty()) {
			// The video leaves the queue as it starts, and its task is put in the map before
			// execute, so a repeated addData for the same id is ignored.
			StudyCourseVideoListEntity entity = mWaitList.remove(0);
			DownloadVideoAsyncTask task = new DownloadVideoAsyncTask();
			mTaskMap.put(entity.getId(), task);
			task.execute(entity);
		}
	}
}
