/*
 * Downloads one course video as an .m3u8 playlist and its .ts segments on an AsyncTask background
 * thread, recording progress in the course-video and segment tables. doInBackground resolves the
 * playlist URL, saves the playlist in a folder named after it, parses the segment URLs into
 * mTSDownloadUrlList and passes them to downloadTsFile, which fetches each segment into the same
 * folder. A later run reuses a saved playlist and skips segments already marked Succeed whose file
 * is on disk. State changes are written to the database and announced through
 * DownloadVideoManager, and the shared flags mCancelled and mPaused control the byte-copy loop.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.db.dao.StudyVideoTSDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.entity.StudyVideoTSEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.DownloadVideoManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.utils.M3u8Util;
import net.ralrivel.project.wisdom.webserver.HttpClientUtil2;

/**
 * 视频下载
 */
public class DownloadVideoAsyncTask extends
		AsyncTask<StudyCourseVideoListEntity, Integer, String> {
	private static String TAG = "DownloadVideoAsyncTask";

	/**
	 * Set by onCancelled and by each Failed updater, and never reset, so once it is true every
	 * later write2SDFromInput call in this task returns null without copying.
	 */
	private boolean mCancelled = false;
	/**
	 * Read by the copy loop in write2SDFromInput, which sleeps while it is true, and by isPaused;
	 * pause() and continued() toggle it.
	 */
	private boolean mPaused = false;

	/**
	 * Segment URLs still to fetch for the current video, filled by doInBackground from the parsed
	 * playlist; downloadTsFile removes each entry that is already on disk or has just been
	 * written.
	 */
	private List<String> mTSDownloadUrlList;

	@Override
	protected String doInBackground(StudyCourseVideoListEntity... params) {
		// Only the first argument is used; its id, resource id and course version id together key
		// every row this task reads or writes.
		StudyCourseVideoListEntity studyCourseVideoListEntity = params[0];
		String videoId = studyCourseVideoListEntity.getId();
		String resourceId = studyCourseVideoListEntity.getResourceId();
		String courseVersionId = studyCourseVideoListEntity.getCourseVersionId();
		try {
			StudyCourseDao studyCourseDao = new StudyCourseDao(
					WisdomApplication.getInstance());
			StudyCourseVideoListEntity localStudyCourseVideoListEntity = studyCourseDao
					.findUniqueVideoData(videoId, resourceId, courseVersionId);
			// A fresh run happens when there is no local row, its playlist state is not Succeed,
			// or the saved playlist file is gone; the else branch resumes from the saved playlist.
			if (!checkLocalM3U8File(localStudyCourseVideoListEntity)) {
				// Insert when no row exists, stamping the current user; otherwise only both state
				// columns change to Downloading, so columns such as local_path keep their values.
				if (!studyCourseDao.isExist(videoId, resourceId,
						courseVersionId)) {
					// 入库
					studyCourseVideoListEntity
							.setDownloadState(DownloadStateEnum.Downloading
									.getValue());
					studyCourseVideoListEntity
							.setM3u8DownloadState(DownloadStateEnum.Downloading
									.getValue());
					studyCourseVideoListEntity.setUserId(UserManager
							.getInstance().getCurrentUser().getUserId());
					studyCourseDao.save(studyCourseVideoListEntity);
				} else {
					ContentValues values = new ContentValues();
					values.put("download_state",
							DownloadStateEnum.Downloading.getValue());
					values.put("m3u8_download_state",
							DownloadStateEnum.Downloading.getValue());
					studyCourseDao.update(videoId, resourceId, courseVersionId,
							values);
				}
				downloadBroadcast();
				// 下载M3U8
				String httpM3u8Path = encode(studyCourseVideoListEntity
						.getVideoPath());
				// A non-empty path ending in .m3u8 is used as it is; any other value goes to
				// HttpClientUtil2.get, whose result is taken as the playlist URL, and an empty
				// result fails the playlist below.
				if(!(StringUtil.isNotEmpty(httpM3u8Path) && httpM3u8Path.endsWith(".m3u8"))){
					httpM3u8Path = HttpClientUtil2.get(httpM3u8Path);
				}
				
				if (StringUtil.isEmpty(httpM3u8Path)) {
					updateM3u8DownloadFailedState(videoId, resourceId,
							courseVersionId);
				} else {

					ContentValues values = new ContentValues();
					// The resolved URL is stored because the resume branch rebuilds the playlist
					// file path from video_url.
					values.put("video_url", httpM3u8Path);
					studyCourseDao.update(videoId, resourceId, courseVersionId,
							values);

					InputStream m3u8InputStream = getInputStream(httpM3u8Path);
					if (m3u8InputStream == null) {
						updateM3u8DownloadFailedState(videoId, resourceId,
								courseVersionId);
					} else {
						String saveM3u8FileName = getFileName(httpM3u8Path);
						String saveM3u8FileBasePath = getSaveFileBasePath(httpM3u8Path);
						String saveM3u8FileFullPath = saveM3u8FileBasePath
								+ saveM3u8FileName;

						File resultM3u8File = write2SDFromInput(
								saveM3u8FileBasePath, saveM3u8FileName,
								m3u8InputStream);
						if (resultM3u8File == null) {
							updateM3u8DownloadFailedState(videoId, resourceId,
									courseVersionId);
						} else {
							// 下载TS
							mTSDownloadUrlList = M3u8Util
									.m3u8ParserForHttpUrl(saveM3u8FileFullPath,
											httpM3u8Path);

							// 更新m3u8下载状态为成功、TS总数、m3u8本地全路径
							values = new ContentValues();
							// ts_count is written before any segment is fetched, so it holds the
							// playlist total even when segments fail later; a null or empty parse
							// counts as 0, and the playlist state still becomes Succeed in that
							// case.
							values.put(
									"ts_count",
									(mTSDownloadUrlList == null || mTSDownloadUrlList
											.isEmpty()) ? 0
											: mTSDownloadUrlList.size());
							values.put("local_path", saveM3u8FileFullPath);
							values.put("m3u8_download_state",
									DownloadStateEnum.Succeed.getValue());
							studyCourseDao.update(videoId, resourceId,
									courseVersionId, values);

							if (mTSDownloadUrlList == null
									|| mTSDownloadUrlList.isEmpty()) {
								values = new ContentValues();
								values.put("download_state",
										DownloadStateEnum.Failed.getValue());
								studyCourseDao.update(videoId, resourceId,
										courseVersionId, values);
							} else {
								downloadTsFile(videoId, resourceId,
										courseVersionId, saveM3u8FileBasePath);
							}

						}
					}
				}
			} else {
				// 更新为下载中
				ContentValues values = new ContentValues();
				values.put("download_state",
						DownloadStateEnum.Downloading.getValue());
				values.put("m3u8_download_state",
						DownloadStateEnum.Downloading.getValue());
				studyCourseDao.update(videoId, resourceId, courseVersionId,
						values);
				// video_url holds the URL stored by the earlier fresh run, so the playlist is
				// neither resolved nor fetched again.
				String httpM3u8Path = localStudyCourseVideoListEntity
						.getVideoUrl();
				String saveM3u8FileBasePath = getSaveFileBasePath(httpM3u8Path);
				// Yields the same path the fresh run saved to, since both join getSaveFileBasePath
				// and getFileName of the same URL.
				String saveM3u8FileFullPath = getSaveFileFullPath(httpM3u8Path);
				mTSDownloadUrlList = M3u8Util.m3u8ParserForHttpUrl(
						saveM3u8FileFullPath, httpM3u8Path);

				if (mTSDownloadUrlList == null
						|| mTSDownloadUrlList.isEmpty()) {
					values = new ContentValues();
					values.put("download_state",
							DownloadStateEnum.Failed.getValue());
					studyCourseDao.update(videoId, resourceId, courseVersionId,
							values);
				} else {
					downloadTsFile(videoId, resourceId, courseVersionId,
							saveM3u8FileBasePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception here, such as an IOException from getInputStream or a
			// StringIndexOutOfBoundsException from getSaveFileBasePath, marks the whole video
			// Failed and sets mCancelled.
			updateVideoDownloadFailedState(videoId, resourceId, courseVersionId);
		}
		// Returning the id lets onPostExecute drop the task from DownloadVideoManager whatever the
		// outcome.
		return videoId;
	}

	private void downloadTsFile(String videoId, String resourceId,
			String courseVersionId, String saveTsFileBasePath) {
		// 下载TS
		try {
			List<String> tsList = mTSDownloadUrlList;
			if (tsList == null || tsList.isEmpty()) {
				return;
			}
			Collections.sort(mTSDownloadUrlList);
			Iterator<String> iterator = mTSDownloadUrlList.iterator();
			while (iterator.hasNext()) {
				String tsHttpDownloadPath = iterator.next();
				String saveTsFileName = getFileName(tsHttpDownloadPath);
				String saveTsFileFullPath = saveTsFileBasePath + saveTsFileName;
				StudyVideoTSDao studyVideoTSDao = new StudyVideoTSDao(
						WisdomApplication.getInstance());
				// Three cases per segment: no row yet, so insert one for the current user and
				// delete any leftover file; row Succeed with its file present, so drop it from the
				// list and skip it; any other state, so delete the partial file and fetch again.
				if (!studyVideoTSDao.isExist(videoId, resourceId,
						courseVersionId, saveTsFileName)) {
					StudyVideoTSEntity studyVideoTSEntity = new StudyVideoTSEntity();
					studyVideoTSEntity.setResourceId(resourceId);
					studyVideoTSEntity.setTsName(saveTsFileName);
					studyVideoTSEntity.setUserId(UserManager.getInstance()
							.getCurrentUser().getUserId());
					studyVideoTSEntity.setCourseVersionId(courseVersionId);
					studyVideoTSEntity.setVideoId(videoId);
					studyVideoTSEntity.setTsLocalFullPath(saveTsFileFullPath);
					studyVideoTSDao.save(studyVideoTSEntity);
					File file = new File(saveTsFileFullPath);
					if (file.exists()) {
						file.delete();
					}
				} else {
					if (studyVideoTSDao.getTsDownloadState(videoId, resourceId,
							courseVersionId, saveTsFileName) == DownloadStateEnum.Succeed
							.getValue()) {
						File file = new File(saveTsFileFullPath);
						if (file.exists()) {
							iterator.remove();
							continue;
						}
					} else {
						File file = new File(saveTsFileFullPath);
						if (file.exists()) {
							file.delete();
						}
					}
				}
				// A non-200 reply or malformed URL ends the whole loop at once, leaving entries in
				// the list, so the success update after the loop is not reached.
				InputStream tsInputStream = getInputStream(tsHttpDownloadPath);
				if (tsInputStream == null) {
					updateVideoDownloadFailedState(videoId, resourceId,
							courseVersionId);
					updateTsDownloadFailedState(videoId, resourceId,
							courseVersionId, saveTsFileName);
					return;
				} else {
					File resultTsFileFile = write2SDFromInput(
							saveTsFileBasePath, saveTsFileName, tsInputStream);
					// The failure updaters set mCancelled, so the loop goes on but each later
					// segment opens a connection, copies nothing, gets null back and is marked
					// Failed in turn.
					if (resultTsFileFile == null) {
						updateVideoDownloadFailedState(videoId, resourceId,
								courseVersionId);
						updateTsDownloadFailedState(videoId, resourceId,
								courseVersionId, saveTsFileName);
						continue;
					} else {
						// The segment row gets Succeed and its file size, and the URL leaves the
						// list so it counts as done.
						updateTsDownloadSuccessState(videoId, resourceId,
								courseVersionId, saveTsFileName,
								saveTsFileFullPath);
						if (mTSDownloadUrlList != null
								&& !mTSDownloadUrlList.isEmpty()) {
							iterator.remove();
							mTSDownloadUrlList.remove(tsHttpDownloadPath);
						}
					}
				}
			}
			// The video becomes Succeed only when every segment was written, in this run or an
			// earlier one, and removed from the list.
			if (mTSDownloadUrlList.isEmpty()) {
				updateVideoDownloadSuccessState(videoId, resourceId,
						courseVersionId);
			}
		} catch (Exception e) {
			// Segments already written keep their Succeed rows, so a later run skips them.
			e.printStackTrace();
			updateVideoDownloadFailedState(videoId, resourceId, courseVersionId);
		}
	}

	/**
	 * Marks both the video and its playlist Failed and drops the task; mCancelled is set even when
	 * an id is empty and nothing is written.
	 */
	private void updateM3u8DownloadFailedState(String videoId,
			String resourceId, String courseVersionId) {
		mCancelled = true;
		if (!(StringUtil.isEmpty(videoId) || StringUtil.isEmpty(resourceId) || StringUtil
				.isEmpty(courseVersionId))) {
			try {
				StudyCourseDao studyCourseDao = new StudyCourseDao(
						WisdomApplication.getInstance());
				ContentValues values = new ContentValues();
				values.put("download_state", DownloadStateEnum.Failed.getValue());
				values.put("m3u8_download_state",
						DownloadStateEnum.Failed.getValue());
				studyCourseDao.update(videoId, resourceId, courseVersionId,
						values);
				downloadBroadcast();
				removeTask(videoId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the video row changes; segment rows were set one at a time by
	 * updateTsDownloadSuccessState.
	 */
	private void updateVideoDownloadSuccessState(String videoId,
			String resourceId, String courseVersionId) {
		if (!(StringUtil.isEmpty(videoId) || StringUtil.isEmpty(resourceId) || StringUtil
				.isEmpty(courseVersionId))) {
			try {
				StudyCourseDao studyCourseDao = new StudyCourseDao(
						WisdomApplication.getInstance());
				ContentValues values = new ContentValues();
				values.put("download_state",
						DownloadStateEnum.Succeed.getValue());
				studyCourseDao.update(videoId, resourceId, courseVersionId,
						values);
				downloadBroadcast();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Leaves m3u8_download_state untouched, so after a segment failure the playlist, already
	 * Succeed, lets a later run take the resume branch.
	 */
	private void updateVideoDownloadFailedState(String videoId,
			String resourceId, String courseVersionId) {
		mCancelled = true;
		if (!(StringUtil.isEmpty(videoId) || StringUtil.isEmpty(resourceId) || StringUtil
				.isEmpty(courseVersionId))) {
			try {
				StudyCourseDao studyCourseDao = new StudyCourseDao(
						WisdomApplication.getInstance());
				ContentValues values = new ContentValues();
				values.put("download_state", DownloadStateEnum.Failed.getValue());
				studyCourseDao.update(videoId, resourceId, courseVersionId,
						values);
				downloadBroadcast();
				removeTask(videoId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets only this segment's row to Failed; the callers mark the video Failed separately.
	 */
	private void updateTsDownloadFailedState(String videoId, String resourceId,
			String courseVersionId, String tsName) {
		mCancelled = true;
		if (!(StringUtil.isEmpty(videoId) || StringUtil.isEmpty(resourceId)
				|| StringUtil.isEmpty(courseVersionId) || StringUtil
					.isEmpty(tsName))) {
			try {
				StudyVideoTSDao studyVideoTSDao = new StudyVideoTSDao(
						WisdomApplication.getInstance());
				ContentValues values = new ContentValues();
				values.put("download_state", DownloadStateEnum.Failed.getValue());
				studyVideoTSDao.update(videoId, resourceId, courseVersionId,
						tsName, values);
				downloadBroadcast();
				removeTask(videoId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateTsDownloadSuccessState(String videoId,
			String resourceId, String courseVersionId, String tsName,
			String tsLocalPath) {
		if (!(StringUtil.isEmpty(videoId) || StringUtil.isEmpty(resourceId)
				|| StringUtil.isEmpty(courseVersionId)
				|| StringUtil.isEmpty(tsName) || StringUtil
					.isEmpty(tsLocalPath))) {
			try {
				StudyVideoTSDao studyVideoTSDao = new StudyVideoTSDao(
						WisdomApplication.getInstance());
				ContentValues values = new ContentValues();
				values.put("download_state",
						DownloadStateEnum.Succeed.getValue());
				// ts_size is measured from the file just written.
				values.put("ts_size",
						FileSizeUtil.getFileSize(tsLocalPath));
				studyVideoTSDao.update(videoId, resourceId, courseVersionId,
						tsName, values);
				downloadBroadcast();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called from the copy loop's catch; it delegates to updateDownloading2Failed on both DAOs and
	 * broadcasts, without removing any task.
	 */
	private void updateDownloadingState2Failed() {
		mCancelled = true;
		try {
			StudyCourseDao studyCourseDao = new StudyCourseDao(
					WisdomApplication.getInstance());
			studyCourseDao.updateDownloading2Failed();
			StudyVideoTSDao studyVideoTSDao = new StudyVideoTSDao(
					WisdomApplication.getInstance());
			studyVideoTSDao.updateDownloading2Failed();
			downloadBroadcast();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the row exists, its playlist state is Succeed, local_path is
	 * non-empty and that file is on disk.
	 */
	public boolean checkLocalM3U8File(
			StudyCourseVideoListEntity localStudyCourseVideoListEntity) {
		boolean localM3u8FileExist = false;
		//有m3u8文件，并且本地文件存在
		if (localStudyCourseVideoListEntity != null
				&& localStudyCourseVideoListEntity.getM3u8DownloadState() == DownloadStateEnum.Succeed
						.getValue()
				&& StringUtil.isNotEmpty(localStudyCourseVideoListEntity
						.getLocalPath())) {
			File m3u8File = new File(localStudyCourseVideoListEntity
					.getLocalPath());
			if (m3u8File.exists()) {
				localM3u8FileExist = true;
			}
		}
		return localM3u8FileExist;
	}

	private String getFileName(String httpPath) {
		return (StringUtil.isEmpty(httpPath) || !httpPath.contains("/")) ? ""
				: httpPath.substring(httpPath.lastIndexOf("/") + 1);
	}

	private String getSaveFileBasePath(String httpPath) {
		return (StringUtil.isEmpty(httpPath) || !httpPath.contains("/")
				|| !httpPath.contains(".")) ? ""
				: Configs.STUDY_LOCAL_FILES_SAVE_PATH
						+ httpPath.substring(
								httpPath.lastIndexOf("/") + 1,
								httpPath.lastIndexOf(".")) + "/";
	}

	private String getSaveFileFullPath(String httpPath) {
		String dirPath = getSaveFileBasePath(httpPath);
		String fileName = getFileName(httpPath);
		return dirPath + fileName;
	}

	/**
	 * 根据URL得到一个输入流
	 */
	private InputStream getInputStream(String urlstr) throws IOException {
		// Returns the body stream only for HTTP 200, and null for any other code or a malformed
		// URL; other IOExceptions reach the caller, and the 15 s read timeout also applies to
		// later reads from the stream.
		InputStream is = null;
		URL url;
		try {
			url = new URL(urlstr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.setConnectTimeout(5 * 1000);
			urlConn.setReadTimeout(15 * 1000);
			urlConn.setRequestMethod("GET");
			urlConn.setDoInput(true);
			if (urlConn.getResponseCode() == 200)
				is = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	private File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		FileOutputStream output = null;
		boolean complete = false;
		try {
			// The folder is created if needed; opening FileOutputStream on an existing file
			// truncates it, so each attempt rewrites the file from byte zero.
			creatSDDir(path);
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[1024];
			int temp = 0;

			// Loop exits on cancel or on end of stream; a pause holds the copy, checked once a
			// second, until continued() or a cancel. Only a copy that reached the end of the
			// stream returns the file.
			while (!mCancelled) {
				while (mPaused && !mCancelled) {
					Thread.sleep(1000);
				}
				if (mCancelled) {
					break;
				}
				// A stream ended by the read timeout throws and goes to the catch, which marks
				// every Downloading row in both tables as Failed, not only this video.
				if ((temp = input.read(buffer)) == -1) {
					complete = true;
					break;
				}
				output.write(buffer, 0, temp);
				// An interrupt during either sleep throws InterruptedException into the catch
				// below.
				Thread.sleep(1L);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			updateDownloadingState2Failed();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// On cancel the partly written file stays on disk; downloadTsFile deletes it on the next
		// attempt because its row is not Succeed.
		return complete ? file : null;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	private File creatSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		// createNewFile does nothing when the file already exists.
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 */
	private File creatSDDir(String dirName) {
		File dir = new File(dirName);
		dir.mkdirs();
		return dir;
	}

	/**
	 * Takes effect only inside a running copy: the next chunk is not read until continued() or a
	 * cancel.
	 */
	public void pause() {
		mPaused = true;
		Log.d("debug", "paused------------" + mPaused);
	}

	public void continued() {
		mPaused = false;
		Log.d("debug", "paused------------" + mPaused);
	}

	@Override
	protected void onCancelled() {
		Log.d("debug", "onCancelled");
		// AsyncTask does not call onPostExecute for a cancelled task, so removeTask is not reached
		// from there.
		mCancelled = true;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String videoId) {
		// Runs on the UI thread after doInBackground returns, on success and failure alike;
		// failure paths may already have removed the task.
		removeTask(videoId);
		super.onPostExecute(videoId);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	public boolean isPaused() {
		return mPaused;
	}

	private void downloadBroadcast() {
		DownloadVideoManager.getInstance().downloadBroadcast();
	}

	/**
	 * Drops both the task and its stored data from DownloadVideoManager under the video id.
	 */
	private void removeTask(String videoId) {
		DownloadVideoManager.getInstance().removeTask(videoId);
		DownloadVideoManager.getInstance().removeData(videoId);
	}

	/**
	 * Percent-encodes each character in U+4E00 to U+9FA5 as UTF-8, e.g. 中 becomes %E4%B8%AD, and
	 * leaves all other characters, spaces included, unchanged. A null input throws
	 * NullPointerException from the matcher, which this catch does not take.
	 */
	public static String encode(String urlString) {
		try {
			Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
			Matcher m = p.matcher(urlString);
			// The matcher walks the original string while urlString is rebuilt; replaceAll swaps
			// every copy of the character at once, so a repeated character finds nothing left to
			// replace.
			while (m.find()) {
				String tmp = m.group();
				urlString = urlString.replaceAll(tmp,
						URLEncoder.encode(tmp, "utf-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlString;
	}

}
