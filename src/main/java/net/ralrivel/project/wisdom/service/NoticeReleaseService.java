/*
 * Publishes a notice in the background, one start at a time. Each start intent carries the release
 * data; the notice, its attachments and its receivers are first saved locally as a draft in the
 * releasing state. The service then uploads a recorded voice file and any local attachments, posts
 * the notice, records the result in the local row and broadcasts it. Starts are queued on a
 * dispatch HandlerThread. For each start that thread runs a worker thread with its own Looper and
 * waits for it, so the instance fields hold the state of only one release at a time. Every HTTP
 * reply comes back to the worker's handler, which moves the release on to its next step.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.easemob.chatuidemo.domain.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.db.dao.NoticeUserDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileModelEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.CommonAttachDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.entity.NoticeReleaseDataEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.record.MediaRecordUtil;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class NoticeReleaseService extends Service{

	/**
	 * Action of the result broadcast sent by sendBroadcastAndUpdate; it is sent with the default
	 * category, so receivers must match both.
	 */
	private static final String ACTION_RECV_MSG = "net.ralrivel.project.intent.action.RECEIVE_MESSAGE";
	
	// 线程
	private Thread mThread;

	// 接收网络请求结果的handler
	private static Handler mHandler;
	
	/**
	 * Looper of the dispatch HandlerThread built in onCreate; onDestroy quits it.
	 */
	private volatile Looper mServiceLooper;
	
	/**
	 * Queues each start onto the dispatch thread, so starts are handled in the order they arrive.
	 */
	private volatile ServiceHandler mServiceHandler;

	/**
	 * Picks the return value of onStartCommand: true gives START_REDELIVER_INTENT, false (the
	 * default) gives START_NOT_STICKY.
	 */
	private boolean mRedelivery;

	/**
	 * Starts true, so hasFinish() reports idle before any release has begun.
	 */
	private static boolean mHasFinish = true;
	
	private boolean mIsFinish = false;
	
	// 待发布消息数据信息
	private NoticeReleaseDataEntity mReleaseDataEntity;
	
	/**
	 * Start id of the release under way, passed to stopSelf(int) so the service stops only if no
	 * later start has arrived.
	 */
	private int mStartId;
	
	/**
	 * Server URL of the uploaded voice file, copied into the release data for sendNotice.
	 */
	private String mVoiceUrl;
	
	/**
	 * Set by any failed or empty attachment upload reply; once every local attachment has replied,
	 * true makes the release fail instead of posting the notice.
	 */
	private boolean mAttachUploadFailed;
	
	/**
	 * Only changes what onStartCommand returns, so it affects only starts that arrive after the
	 * call.
	 */
	public void setIntentRedelivery(boolean enabled) {
		mRedelivery = enabled;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// One dispatch thread per service instance; all starts run through it in turn.
		HandlerThread thread = new HandlerThread("ReleaseService["
				+ getClass().getName() + "]");
		thread.start();

		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The start id travels in arg1 and the intent in obj, so the blocking work runs on the
		// dispatch thread, not the main thread.
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		mServiceHandler.sendMessage(msg);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// With redelivery on, the system may restart the service with the same intent if the
		// process dies before stopSelf for this start.
		return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Ends only the dispatch thread. Each per-request looper thread quits when its release finishes.
		mServiceLooper.quit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	/**
	 * Runs each queued start. It blocks until that start's release has ended, so the next start
	 * cannot overwrite the shared fields early.
	 */
	private final class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(final Message msg) {

			final Intent intent = (Intent) msg.obj;
			
			final int startId = msg.arg1;
			
			// Each start gets its own looper thread. That thread stays in Looper.loop() until its
			// release finishes; interrupt() alone does not end the loop. The next start waits for
			// it, as the release state is kept in this service's fields.
			mThread = new Thread(new Runnable() {

				@Override
				public void run() {

					Looper.prepare();

					// Built after Looper.prepare() on this worker thread, so every upload and
					// publish callback (codes 589860, 589861, 589859) runs here, one at a time. It
					// is static; a later start replaces it only once this release has finished.
					mHandler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// arg1 is the request code passed to WisdomHttpUtil with each request;
							// arg2 of 0 is handled as success.
							switch (msg.arg1) {

							// 附件上传请求返回
							case Vars.COMMON_FILE_UPLOAD_REQUEST:

								// 上传附件成功
								if (msg.arg2 == 0) {
									
									// 更新已上传文件数
									mReleaseDataEntity.setUploadAttachTotalCount(mReleaseDataEntity.getUploadAttachTotalCount() + 1);
									
									// Parsed upload result; a null result counts as a failed
									// upload even though the request succeeded.
									CommonAttachDataEntity commonAttachDataEntity = (CommonAttachDataEntity) msg.obj;
									
									if (commonAttachDataEntity != null) {

										String resultPath = commonAttachDataEntity.getAttachUrl();
										
										String thumbnail = commonAttachDataEntity.getThumbnail();
										
										String resultAsyCode = commonAttachDataEntity.getAsyCode();
										
										List<NoticeAttachEntity> resultAttachList = mReleaseDataEntity.getAttachList();
										
										// If the reply carries an asyCode, only attachments with
										// the same code take the URL. If it is empty, every
										// attachment in the list is given this URL, including
										// remote ones.
										for (NoticeAttachEntity itemEntity: resultAttachList) {
											
											// 寻找匹配的文件
											if (StringUtil.isNotEmpty(resultAsyCode) && !resultAsyCode.equals(itemEntity.getAsyCode())) {
												continue;
											}
											
											// 针对图片文件，需要将上传后的缩略图路径进行保存
											if (itemEntity.getFileType() == FileTypeEnum.Jpg.getValue()
													|| itemEntity.getFileType() == FileTypeEnum.Jpeg.getValue()
													|| itemEntity.getFileType() == FileTypeEnum.Png.getValue()) {
												// Only Jpg, Jpeg and Png attachments keep a
												// thumbnail.
												itemEntity.setThumbnail(thumbnail);
											}
											
											itemEntity.setUrl(resultPath);
										}
										
										// 全部附件上传完成
										if (mReleaseDataEntity.getLocalAttachTotalCount() == mReleaseDataEntity.getUploadAttachTotalCount()) {
											// The counter rises on every reply, success or not.
											// For example, with three local attachments the third
											// reply brings the upload count to 3, equal to the
											// local count; the notice is posted only if none of
											// the three failed.
											if (mAttachUploadFailed) {
												sendBroadcastAndUpdate(false);
											} else {
												sendNotice();
											}
										}
									} else {
										
										// The counter was already raised above, so a null result
										// still counts toward completion.
										mAttachUploadFailed = true;
										// 全部附件处理完毕
										if (mReleaseDataEntity.getLocalAttachTotalCount() == mReleaseDataEntity.getUploadAttachTotalCount()) {
											sendBroadcastAndUpdate(false);
										}
									}
									
								} else {
									
									// 更新已上传文件数
									mReleaseDataEntity.setUploadAttachTotalCount(mReleaseDataEntity.getUploadAttachTotalCount() + 1);
									
									// Failures are counted too; otherwise the counts would never
									// match and the release would never end.
									mAttachUploadFailed = true;
									// 这里即使上传失败，也进行计数
									// 全部附件处理完毕
									if (mReleaseDataEntity.getLocalAttachTotalCount() == mReleaseDataEntity.getUploadAttachTotalCount()) {
										sendBroadcastAndUpdate(false);
									}									
								}
								break;

							// 通知发布请求返回
							case Vars.NOTICE_SAVE_NOTICE_REQUEST:
								
								// 向界面发送消息
								sendBroadcastAndUpdate(msg.arg2 == 0);
								break;
								
							// 语音上传请求返回
							case Vars.NOTICE_VOICE_FILE_UPLOAD_REQUEST:
								
								// 上传语音成功
								if (msg.arg2 == 0) {
									
									CommonAttachDataEntity commonAttachDataEntity = (CommonAttachDataEntity) msg.obj;
									
									if (commonAttachDataEntity != null) {
										
										// Voice upload succeeded: the release data now points at
										// the server copy.
										mVoiceUrl = commonAttachDataEntity.getAttachUrl();
										
										mReleaseDataEntity.setVoiceUrl(mVoiceUrl);
										mReleaseDataEntity.setIsLocalVoiceFinish(true);
										
										// 上传成功后删除本地文件
										String fromPath = MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, mReleaseDataEntity.getId());
										
										// Deletes the temporary recording; saveLocalData has
										// already copied it to the voice save folder.
										File file = new File(fromPath);
										
										if (file.exists()) {
											file.delete();
										}
										
										// 上传附件
										uploadAttach();
										
									} else {
										// An empty result or a failed voice upload fails the whole
										// release, and no attachment is uploaded.
										sendBroadcastAndUpdate(false);		
									}									
								} else {
									sendBroadcastAndUpdate(false);		
								}
								
								break;
								
							default:
								break;
							}
						}
					};

					// Runs after mHandler exists, because every upload and post it starts sends
					// its reply to mHandler.
					onHandleIntent(intent, startId);

					// Blocks until sendBroadcastAndUpdate quits this looper; only then does run()
					// return and the join below end.
					Looper.loop();
				}
			});

			mThread.start();
			try {
				// Holds the dispatch thread until this release ends, so the next queued start
				// waits.
				mThread.join();
			} catch (InterruptedException e) {
				// If the join is interrupted, the trace is printed and the handler returns without
				// waiting further.
				e.printStackTrace();
			}
		}
	}

	private void onHandleIntent(Intent intent, int startId) {

		// Marks a release as in progress for hasFinish().
		mHasFinish = false;
		
		mAttachUploadFailed = false;
		
		// Kept for the stopSelf call when the release ends.
		mStartId = startId;
		
		// 从意图对象中获取待发布的消息信息
		mReleaseDataEntity = (NoticeReleaseDataEntity)intent.getSerializableExtra("releaseData");
		
		// 先保存信息到本地
		if (mReleaseDataEntity != null) {
			// Saved before any upload, so the local row exists in the releasing state for
			// sendBroadcastAndUpdate to update later.
			saveLocalData();
		}
		
		// 如果是语音消息，需要先上传语音文件
		if (mReleaseDataEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue()) {
			
			// A voice notice recorded on the device must upload its voice file before the
			// attachments; a voice notice with no local recording goes straight to the
			// attachments.
			if (mReleaseDataEntity.isLocalVoiceNotice()) {
				Map<String, String> params = new HashMap<String, String>();
				
				User user = UserManager.getInstance().getCurrentUser();
				if (user != null) {
					params.put("username", user.getUsername());
				}
				
				params.put("modelName", FileModelEnum.Notice.getLabel());
				
				// 组装文件信息
				File file = new File(MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, mReleaseDataEntity.getId()));
				
				if (file.exists()) {
					// The reply arrives with the voice upload code; its handler then calls
					// uploadAttach.
					WisdomHttpUtil.uploadAudio(HttpRootUrlManager.getInstance().getCurrentUploadHttpUrl(), 
							mHandler, Vars.NOTICE_VOICE_FILE_UPLOAD_REQUEST, "uploadFile", file, params, CommonAttachDataEntity.class);
				}
			} else {
				uploadAttach();
			}
		} else {
			uploadAttach();
		}
	}

	/**
	 * 上传附件
	 */
	private void uploadAttach() {
		
		// Runs on the worker looper thread, either from onHandleIntent or from the voice reply
		// handler.
		List<NoticeAttachEntity> attachEntities = mReleaseDataEntity.getAttachList();
		
		if (attachEntities != null && !attachEntities.isEmpty()) {
			
			// Stays true only if every attachment is remote; then no upload reply will ever come,
			// so the notice has to be posted here.
			boolean isAllForward = true;
			
			for (NoticeAttachEntity attach : attachEntities) {
				
				// Remote attachment: strips the current file-server root from its URL so the
				// server receives a relative path. Only the root's length is used, so the URL must
				// begin with that root; a 20-character root drops the first 20 characters.
				if (attach.getIsLocal() == BooleanEnum.False.getValue()) {
					
					attach.setUrl(attach.getUrl().substring(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl().length()));
				} else {
					
					// 待处理的文件计数器
					mReleaseDataEntity.setLocalAttachTotalCount(mReleaseDataEntity.getLocalAttachTotalCount() + 1);
					// Replies are queued on this same looper thread, so none is handled before
					// this loop ends and the local count is complete.
					isAllForward = false;
					
					Map<String , String> params = new HashMap<String,String>();
					
					User user = UserManager.getInstance().getCurrentUser();
					if(user != null){
						params.put("username", user.getUsername());
					}
					
					params.put("modelName", FileModelEnum.Notice.getLabel());
					// Sent with the file so the reply can be matched back to this attachment.
					params.put("asyCode", attach.getAsyCode());
					
					//组装文件信息
					File file = new File(attach.getLocalUrl());
					
					if (file.exists()) {
						
						// Images go through uploadImage and other files through uploadFile; both
						// reply with the same request code, so they share one counter.
						if (attach.getFileType() == FileTypeEnum.Jpg.getValue() 
								|| attach.getFileType() == FileTypeEnum.Jpeg.getValue() 
								|| attach.getFileType() == FileTypeEnum.Png.getValue()) {
							WisdomHttpUtil.uploadImage(HttpRootUrlManager.getInstance().getCurrentUploadHttpUrl(), 
									mHandler,
									Vars.COMMON_FILE_UPLOAD_REQUEST,
									"uploadFile",file,params,CommonAttachDataEntity.class);							
						} else {
							
							WisdomHttpUtil.uploadFile(HttpRootUrlManager.getInstance().getCurrentUploadHttpUrl(), 
									mHandler,
									Vars.COMMON_FILE_UPLOAD_REQUEST,
									"uploadFile",file,params,CommonAttachDataEntity.class);
						}
					}					
				}
			}
			
			// Every attachment was remote: post the notice now.
			if (isAllForward) {
				sendNotice();
			}
		} else {
			// No attachments at all: post the notice now.
			sendNotice();
		}
	}
	
	/**
	 * 功能说明：发布消息
	 */
	private void sendNotice() {
		
		// Runs on the worker looper thread, after the voice and attachment uploads have finished.
		Map<String,String> params = new HashMap<String,String>();
		
		// 消息标题
		params.put("title",mReleaseDataEntity.getTitle());
		
		// 消息发布者
		// 消息创建者
		params.put("author",UserManager.getInstance().getCurrentUser().getRealName());
		// Location is sent as given in the release data.
		params.put("location", mReleaseDataEntity.getLocation());
		
		// 是否需要签收
		params.put("needSign", "" + mReleaseDataEntity.getNeedSign() );
		
		// 附件总数量
		params.put("attachCount", "" + mReleaseDataEntity.getAttachCount());
		
		// 附件总大小
		params.put("attachSize", "" + mReleaseDataEntity.getAttachSize());
		
		// The creator id is added only when a user is logged in.
		User user = UserManager.getInstance().getCurrentUser();
		if(user != null){
			params.put("createUserId", user.getUserId());
		}
		
		// Text notices send their content; every other content type sends the voice URL and length
		// instead.
		int contentType = mReleaseDataEntity.getContentType();
		
		params.put("contentType", contentType + "");
		
		// 设置文本消息内容
		if (contentType == NoticeContentTypeEnum.Text.getValue()) {
			
			params.put("content", mReleaseDataEntity.getNoticeContentTxt());
		} else {
			
			params.put("voiceUrl", mReleaseDataEntity.getVoiceUrl());
			params.put("voiceLength", mReleaseDataEntity.getVoiceLength() + "");
		}
		
		// 设置附件信息
		List<NoticeAttachEntity> resultList = mReleaseDataEntity.getAttachList();
		if (resultList != null && !resultList.isEmpty() ) {
			// Each attachment's URL is now either a relative path or the URL set by an upload
			// reply.
			params.put("attachments",GsonUtils.toJson(resultList));
		}
		
		// Classes and inverted classes are sent as org codes; teams, users and inverted users are
		// sent as ids. All five keys are always sent, even when a list is empty.
		List<String> receiveUserIds = new ArrayList<String>();
		List<String> receiveOrgaCodes = new ArrayList<String>();
		List<String> receiveTeamIds = new ArrayList<String>();
		List<String> receiveInvertIds = new ArrayList<String>();
		List<String> receiveInvertOrgaCodes = new ArrayList<String>();
		
		// Unlike saveLocalData, this dereferences the receiver result without a null check.
		ChooseReceiverResultEntity receiverResult = mReleaseDataEntity.getReceiverResult();
		
		// 获取接收班级
		ArrayList<NoticeChooseReceiverEntity> receiveOrgList = receiverResult.getReceiveOrgList();
		
		if (receiveOrgList != null && !receiveOrgList.isEmpty()) {
			
			for (NoticeChooseReceiverEntity entity : receiveOrgList) {
				receiveOrgaCodes.add(entity.getOrgCode());
			}
		}
		
		// 获取接收群组
		ArrayList<NoticeChooseReceiverEntity> receiveTeamList = receiverResult.getReceiveTeamList();

		if (receiveTeamList != null && !receiveTeamList.isEmpty()) {
			
			for (NoticeChooseReceiverEntity entity : receiveTeamList) {
				receiveTeamIds.add(entity.getId());
			}
		}
		
		// 获取接收用户
		ArrayList<NoticeChooseReceiverEntity> receiveUserList = receiverResult.getReceiveUserList();
		
		if (receiveUserList != null && !receiveUserList.isEmpty()) {
			
			for (NoticeChooseReceiverEntity entity : receiveUserList) {
				receiveUserIds.add(entity.getId());
			}
		}
		
		// 获取反向选择用户
		ArrayList<NoticeChooseReceiverEntity> receiveInvertUserList = receiverResult.getReceiveInvertUserList();
		
		if (receiveInvertUserList != null && !receiveInvertUserList.isEmpty()) {
			
			for (NoticeChooseReceiverEntity entity : receiveInvertUserList) {
				receiveInvertIds.add(entity.getId());
			}
		}
		
		// 获取反向选择班级
		ArrayList<NoticeChooseReceiverEntity> receiveInvertOrgList = receiverResult.getReceiveInvertOrgList();
		
		if (receiveInvertOrgList != null && !receiveInvertOrgList.isEmpty()) {
			
			for (NoticeChooseReceiverEntity entity : receiveInvertOrgList) {
				receiveInvertOrgaCodes.add(entity.getOrgCode());
			}
		}
		
		// 班级代码数组进行编码
		params.put("receiveOrgaCodes", GsonUtils.toJson(receiveOrgaCodes));
		
		// 组装用户ID数组
		params.put("receiveUserIds", GsonUtils.toJson(receiveUserIds));
		
		// 组装群组ID数组
		params.put("receiveTeamIds", GsonUtils.toJson(receiveTeamIds));	
		
		// 反向选择用户数组
		params.put("receiveInvertIds", GsonUtils.toJson(receiveInvertIds));	
		
		// 反向选择班级数组
		params.put("receiveInvertOrgaCodes", GsonUtils.toJson(receiveInvertOrgaCodes));			
		
		// Passed to sendAsyncPostRequest together with the params; it names the title, author,
		// location, content and attachments keys.
		List<String> ignoreParamList = new ArrayList<String>(5);
		ignoreParamList.add("title");
		ignoreParamList.add("author");
		ignoreParamList.add("location");
		ignoreParamList.add("content");
		ignoreParamList.add("attachments");
		
		// The reply arrives with the save-notice code; an arg2 of 0 marks the release as
		// successful.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SAVE_NOTICE_URI, 
				Configs.VERSION_1,
				params,
				ignoreParamList,
				mHandler, 
				Vars.NOTICE_SAVE_NOTICE_REQUEST,
				CommonEntity.class);
	}

	/**
	 * 功能说明： 先将数据保存到本地
	 */
	private void saveLocalData() {
		
		if (mReleaseDataEntity != null) {
			
			// The notice id is used as both id and resId of the local row, and as the key of the
			// temporary voice file.
			String noticeId = mReleaseDataEntity.getId();
			
			// 临时语音文件保存到安全区域去
			if (mReleaseDataEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue()) {
				if (mReleaseDataEntity.isLocalVoiceNotice()) {
					
					String fromPath = MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, noticeId);
					
					// New file name: a random UUID plus the recording's extension, so a temp file
					// named rec.amr is stored as a UUID followed by .amr.
					String voiceName = StringUtil.getUUID() + fromPath.substring(fromPath.lastIndexOf("."));
					
					String localUrl = Configs.VOICE_LOCAL_SAVE_PATH + voiceName;
					
					// 复制文件到语音的目录
					FileSizeUtil.saveFile(fromPath, localUrl);	
					// Only the file name is kept; readers prepend VOICE_LOCAL_SAVE_PATH, as
					// deleteOldNoticeInfo does.
					mReleaseDataEntity.setVoiceLocalUrl(voiceName);
				}
			}
			
			// 保存附件信息
			List<NoticeAttachEntity> attachEntities = mReleaseDataEntity.getAttachList();
			
			if (attachEntities != null && !attachEntities.isEmpty()) {
				
				Iterator<NoticeAttachEntity> attachIterator = attachEntities.iterator();
				
				NoticeAttachDao noticeAttachDao = new NoticeAttachDao(this);
				
				while(attachIterator.hasNext()) {
					
					// A fresh row object, so the attachment from the intent changes only in its
					// local path.
					NoticeAttachEntity entity = new NoticeAttachEntity();
					
					NoticeAttachEntity attachEntity = attachIterator.next();
					
					// 针对本地文件，保存到安全的目录
					if (attachEntity.getIsLocal() == BooleanEnum.True.getValue()) {
						
						// 首先查看文本，寻找扩展名
						String resFilePath = attachEntity.getLocalUrl();
						
						// A local path with no extension is skipped entirely: no row is saved, and
						// the attachment keeps its original path.
						if (!resFilePath.contains(".")) {
							continue;
						}
						
						String resFileType = resFilePath.substring(resFilePath.lastIndexOf("."));
						
						String filePath = StringUtil.getUUID() + resFileType;
						
						// 判断该目录是否存在
						File file = new File(Configs.NOTICE_FILE_LOCAL_SAVE_PATH);
						
						if (!file.exists()) {
							// Creates the attachment folder on first use.
							file.mkdirs();
						}
						
						// 原始文件拷贝到新目录
						FileSizeUtil.saveFile(resFilePath, Configs.NOTICE_FILE_LOCAL_SAVE_PATH + filePath);
						
						// 设置保存路径
						entity.setLocalUrl(filePath);
						// 上传用保存的副本：重新发送草稿时，草稿原来的副本随后就被删除
						attachEntity.setLocalUrl(Configs.NOTICE_FILE_LOCAL_SAVE_PATH + filePath);
					} else {
						
						// Remote attachment: the row keeps the full URL, because this runs before
						// uploadAttach strips the root prefix.
						entity.setUrl(attachEntity.getUrl());
					}
					
					// If one row fails to save, the trace is printed and the loop goes on to the
					// next attachment.
					try {
						
						entity.setNoticeId(noticeId);
						entity.setAttachName(attachEntity.getAttachName());
						entity.setFileType(attachEntity.getFileType());
						entity.setAttachSize(attachEntity.getAttachSize());
						
						User user = UserManager.getInstance().getCurrentUser();
						if (user != null) {
							entity.setCreateUser(user.getUserId());
						}
						entity.setCreateTime(new Date());
						entity.setIsLocal(attachEntity.getIsLocal());
						
						noticeAttachDao.save(entity);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// 保存发送用户信息
			ChooseReceiverResultEntity receiverResult = mReleaseDataEntity.getReceiverResult();
			
			if (receiverResult != null) {
			
				// Classes, teams and users are stored as receivers; the inverted lists are sent
				// with the notice but not saved here. The intent's own entities are tagged with
				// the notice id and creator.
				List<NoticeChooseReceiverEntity> resultList = new ArrayList<NoticeChooseReceiverEntity>();
				
				// 获取接收班级
				ArrayList<NoticeChooseReceiverEntity> receiveOrgList = receiverResult.getReceiveOrgList();
				ArrayList<NoticeChooseReceiverEntity> receiveTeamList = receiverResult.getReceiveTeamList();
				ArrayList<NoticeChooseReceiverEntity> receiveUserList = receiverResult.getReceiveUserList();
				
				if (receiveOrgList != null && !receiveOrgList.isEmpty()) {
					
					for (NoticeChooseReceiverEntity entity : receiveOrgList) {
						
						entity.setNoticeId(noticeId);
						entity.setCreateUser(UserManager.getInstance().getCurrentUser().getUserId());
						
						resultList.add(entity);
					}
				}
		
				if (receiveTeamList != null && !receiveTeamList.isEmpty()) {
					
					for (NoticeChooseReceiverEntity entity : receiveTeamList) {
						
						entity.setNoticeId(noticeId);
						entity.setCreateUser(UserManager.getInstance().getCurrentUser().getUserId());
						
						resultList.add(entity);
					}
				}
				
				if (receiveUserList != null && !receiveUserList.isEmpty()) {
					
					for (NoticeChooseReceiverEntity entity : receiveUserList) {
						
						entity.setNoticeId(noticeId);
						entity.setCreateUser(UserManager.getInstance().getCurrentUser().getUserId());
						
						resultList.add(entity);
					}
				}
				
				if (resultList != null && !resultList.isEmpty()) {
							
					try {
						NoticeUserDao noticeUserDao = new NoticeUserDao(this);
						noticeUserDao.saveList(resultList);
						
					} catch (Exception e1) {
						// On a save error the loading dialog is cancelled and the notice row is
						// still saved below.
						LoadingProgressDialog.cancelLoadingDialog();
						e1.printStackTrace();
					}
				}
			}
			
			// 保存发送消息
			try {
				NoticeDao noticeDao = new NoticeDao(this);
				
				// Saved as an unreleased notice in the releasing state; sendBroadcastAndUpdate
				// later changes only release_state.
				NoticeEntity entity = new NoticeEntity();
				
				entity.setId(noticeId);
				entity.setResId(noticeId);
				
				entity.setType(NoticeTypeEnum.UnReleased.getValue());					// 表示不是发送通知
				entity.setTitle(mReleaseDataEntity.getTitle());							// 通知标题
				entity.setNeedSign(mReleaseDataEntity.getNeedSign());					// 是否需要签收
				entity.setAttachCount(mReleaseDataEntity.getAttachCount());				// 附件数量
				entity.setAttachSize(mReleaseDataEntity.getAttachSize());					// 附件大小
				
				// 设置消息内容
				entity.setContentType(mReleaseDataEntity.getContentType());				// 消息类型
				entity.setContent(mReleaseDataEntity.getNoticeContentTxt()); 			// 文本内容
				entity.setVoiceLength(mReleaseDataEntity.getVoiceLength());
				
				// 本地语音保存本地文件名，否则保存语音地址
				if (mReleaseDataEntity.isLocalVoiceNotice()) {
					// For a local recording, this is the file name copied above; otherwise it is
					// the voice URL from the release data.
					entity.setUrl(mReleaseDataEntity.getVoiceLocalUrl());
				} else {
					entity.setUrl(mReleaseDataEntity.getVoiceUrl());
				}
				
				entity.setIsLocalVoice(mReleaseDataEntity.isLocalVoiceNotice() ? BooleanEnum.True.getValue() : BooleanEnum.False.getValue());							
				entity.setReleaseState(ReleaseStateEnum.Releasing.getValue());
				
				User user = UserManager.getInstance().getCurrentUser();
				if (user != null) {
					entity.setCreateUser(user.getUserId());
				}				
				entity.setCreateTime(new Date());
				noticeDao.save(entity);
				
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				
				// Runs in finally, so the old draft is removed even if saving the new row failed.
				String oldNoticeId = mReleaseDataEntity.getOldNoticeId();
				
				// 删除之前草稿信息
				if (StringUtil.isNotEmpty(oldNoticeId)) {
					deleteOldNoticeInfo(oldNoticeId);
				}
			}
		}
	}

	/**
	 * 功能说明： 删除之前的草稿信息
	 * @param noticeId 草稿消息ID
	 */
	private void deleteOldNoticeInfo(String noticeId) {
		
		NoticeDao noticeDao = new NoticeDao(this);
		
		try {
			// Only an unreleased row with this id is found. If none is found, file, attachment and
			// receiver cleanup is skipped, but the finally block still deletes by id.
			NoticeEntity noticeEntity = noticeDao.findUnReleasedNotice(noticeId);
			
			if (noticeEntity != null) {
				
				// 删除文件
				if (noticeEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue()) {
					
					// 删除语音文件
					File file = new File(Configs.VOICE_LOCAL_SAVE_PATH + noticeEntity.getUrl());
					if (file.exists()) {
						file.delete();
					}
				}
				
				// 查询附件列表
				NoticeAttachDao noticeAttachDao = new NoticeAttachDao(this);
				List<NoticeAttachEntity> attachList = noticeAttachDao.findAttachListByNoticeId(noticeId);
				
				if (attachList != null && !attachList.isEmpty()) {
					
					for (NoticeAttachEntity attachEntity : attachList) {
						
						// Any value other than False is treated as a local file and deleted from
						// the attachment folder.
						if (attachEntity.getIsLocal() != BooleanEnum.False.getValue()) {
							
							// 本地文件，直接删除
							File attachFile = new File(Configs.NOTICE_FILE_LOCAL_SAVE_PATH + attachEntity.getLocalUrl());
							if (attachFile.exists()) {
								attachFile.delete();
							}						
						}
					}
					
					// 删除附件记录
					noticeAttachDao.deleteAttachByNoticeId(noticeId);
				}
				
				// 删除接收人员记录
				NoticeUserDao noticeUserDao = new NoticeUserDao(this);
				// Receiver rows are removed whether or not the draft had attachments.
				noticeUserDao.deleteReceiversByNoticeId(noticeId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The notice row is deleted last, even if an earlier step threw.
			try {
				
				// 最后删除消息本身
				noticeDao.delete(noticeId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 功能说明： 发送消息广播，并更新数据库操作
	 * @param sendSuccess 是否发布成功
	 */
	private void sendBroadcastAndUpdate(boolean sendSuccess) {
		
		// 首先删除临时语音文件
		String noticeId = mReleaseDataEntity.getId();
		
		// The temporary recording is removed on every outcome; after a successful voice upload it
		// is already gone.
		File amrFile = new File(MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, noticeId));
		
		if (amrFile != null && amrFile.exists()) {
			amrFile.delete();
		}

		// 更新发布状态
		try {
			NoticeDao noticeDao = new NoticeDao(this);
			
			// If the row is not found, waits 3 seconds once and then updates anyway. This blocks
			// only this worker thread.
			if (!noticeDao.isExist(noticeId)) {
				Thread.sleep(3000);
			}
			
			ContentValues values = new ContentValues();
			// Only release_state changes: success or failed.
			values.put("release_state", sendSuccess ? ReleaseStateEnum.ReleasedSuccess.getValue() : ReleaseStateEnum.ReleaseFailed.getValue());
			noticeDao.update(noticeId, values);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 通知界面发布结果
		Intent intent = new Intent();
		// Receivers read the result from the sendSuccess and noticeTitle extras.
		intent.setAction(ACTION_RECV_MSG);
		
		// 指定意图过滤规则category值
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		// 发布结果
		intent.putExtra("sendSuccess", sendSuccess);
		intent.putExtra("noticeTitle", mReleaseDataEntity.getTitle());
		sendBroadcast(intent);
 		
		// interrupt() does not stop Looper.loop(); quitting this thread's looper ends the worker thread.
		if (mThread != null) {
			mThread.interrupt();
		}
		// Every call to this method comes from an mHandler callback, so this is the worker's
		// looper; quitting it ends Looper.loop(), the run() method and the dispatch thread's join.
		Looper.myLooper().quit();
		
    	// This shared flag tells callers that no release is in progress. It is static, so every
    	// queued release shares it.
    	mHasFinish = true;
    	// Stops the service only if no later start has arrived.
    	stopSelf(mStartId);
	}
	
	/**
	 * Static, so it can be read without a service instance.
	 */
	public static boolean hasFinish() {
		return mHasFinish;
	}
	
	/**
	 * Lets other code overwrite the shared in-progress flag.
	 */
	public static void setHasFinish( boolean hasFinish ) {
		mHasFinish = hasFinish;
	}
}
