/*
 * RecyclerView adapter for notices saved locally but not yet released, showing title, creation
 * time and a coloured release-state label, with a swipe layout hiding a delete button. Row taps go
 * to OnItemClickListener. A delete tap opens a confirmation dialog. On confirm, it removes the
 * notice's voice file, attachment files and rows, receiver rows, and the notice row through the
 * DAOs, then calls OnItemDeleteClickListener so the caller can update its list. resetData swaps in
 * a new list and redraws every row.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.db.dao.NoticeUserDao;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.global.Configs;

public class NoticeUnReleasedListAdapter extends RecyclerView.Adapter<NoticeUnReleasedListAdapter.UnReleasedViewHolder> implements View.OnClickListener{

	private Context mContext;
    private List<NoticeEntity> mDatas;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Called only after the local deletion has finished without an exception, with the position
	 * that was tapped.
	 */
	private OnItemDeleteClickListener mOnItemDeleteClickListener;
	
	public interface OnItemClickListener {
        void onItemClick(int position);
    }
	
	public interface OnItemDeleteClickListener {
        void onItemDeleteClick(int position);
    }
	
	
	public NoticeUnReleasedListAdapter(Context mContext,
			List<NoticeEntity> mDatas, OnItemClickListener mOnItemClickListener, OnItemDeleteClickListener mOnItemDeleteClickListener) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.mOnItemClickListener = mOnItemClickListener;
		this.mOnItemDeleteClickListener = mOnItemDeleteClickListener;
	}

	
	/**
	 * Replaces the list reference and redraws every row, with no per-item change notifications.
	 */
	public void resetData(List<NoticeEntity> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}
	


	@Override
	public UnReleasedViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		UnReleasedViewHolder holder = new UnReleasedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_unreleased_list_item,parent, false));
        return holder;
	}

	@Override
	public void onBindViewHolder(UnReleasedViewHolder holder, int position) {
		NoticeEntity entity = mDatas.get(position);
		
		//默认关闭
        holder.itemSwipeLayout.SimulateScroll(1);
		holder.itemContainer.setOnClickListener(this);
		holder.itemContainer.setTag(position);
		holder.itemTitle.setText(entity.getTitle());
		
		// The view named for modify time shows the entity's creation time in a 24-hour date-time
		// format.
		holder.itemModifyTime.setText(DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT, entity.getCreateTime()));
		
		int state = entity.getReleaseState();
		// ReleaseStateEnum.parse maps the stored int state to both the label text and the colour
		// resource used below.
		holder.itemReleaseState.setText(ReleaseStateEnum.parse(state).getLabel());
		holder.itemReleaseState.setTextColor(mContext.getResources().getColor(ReleaseStateEnum.parse(state).getTxtColor()));
		
		
		
		
		// Both the container and the delete view share this listener. onClick tells them apart by
		// view id, and both carry the position tag.
		holder.itemDelete.setOnClickListener(this);
		holder.itemDelete.setTag(position);
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	
	class UnReleasedViewHolder extends RecyclerView.ViewHolder
    {
        CustomSwipeLayout itemSwipeLayout;
        RelativeLayout itemContainer;
        TextView itemTitle;
        TextView itemModifyTime;
        TextView itemReleaseState;
        LinearLayout itemDelete;

        public UnReleasedViewHolder(View view) {
            super(view);
            itemSwipeLayout = (CustomSwipeLayout) view.findViewById(R.id.notice_unreleased_list_item_swipelayout);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_unreleased_list_item_container);
            itemTitle = (TextView) view.findViewById(R.id.notice_unreleased_list_item_title);
            itemModifyTime = (TextView) view.findViewById(R.id.notice_unreleased_list_item_modify_time);
            itemReleaseState = (TextView) view.findViewById(R.id.notice_unreleased_list_item_release_state);
            itemDelete = (LinearLayout) view.findViewById(R.id.notice_unreleased_list_item_delete);
            
        }

    }
	
	 public List<NoticeEntity> getDatas() {
	        return mDatas;
	    }
	
	 
	    public void onClick(View v) {
	        
	        
	        // This is final because the confirm callback runs later and reads it. The position is
	        // the one captured at click time.
	        final int position = (Integer) v.getTag();
	        switch (v.getId()) {
	        case R.id.notice_unreleased_list_item_container:
	        	if (mOnItemClickListener != null) {
	                mOnItemClickListener.onItemClick(position);
	            }
	        	break;
	        	
	        case R.id.notice_unreleased_list_item_delete:
				// Nothing is deleted here; all removal happens in the confirm callback below.
				final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(mContext,
						"确定要删除吗？","确定","取消");
				newConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
				newConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
				newConfirmAlertDialog.showDialog(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The id is taken from mDatas at the captured position when confirm is
							// pressed, not when the dialog opened.
							String noticeId = mDatas.get(position).getId();
							NoticeDao noticeDao = new NoticeDao(mContext);
							// The notice is looked up again as an unreleased record. Files and
							// rows are removed only if it is found, but the delete listener is
							// still notified when it is not.
							NoticeEntity entity = noticeDao.findUnReleasedNotice(noticeId);
							if (entity != null) {
								//录音文件
								if (entity.getContentType() == NoticeContentTypeEnum.Voice.getValue()) {
									// A voice notice's recording lives under VOICE_LOCAL_SAVE_PATH
									// joined with the entity's url.
									File curNoticeFile = new File(Configs.VOICE_LOCAL_SAVE_PATH + entity.getUrl());
									if (curNoticeFile.exists()) {
										curNoticeFile.delete();
									}
								}
								
								//本地附件
								NoticeAttachDao attachDao = new NoticeAttachDao(mContext);
								for (NoticeAttachEntity attach : attachDao.findAttachListByNoticeId(noticeId)) {
									// The result of each file delete is ignored, so the attachment
									// rows are removed even if a file stays on disk.
									new File(Configs.NOTICE_FILE_LOCAL_SAVE_PATH + attach.getLocalUrl()).delete();
								}
								// Rows are deleted after the files because the file paths come
								// from these rows; doing it in the other order would lose the
								// paths.
								attachDao.deleteAttachByNoticeId(noticeId);
								
								//根据ID删除对应的接受人
								NoticeUserDao noticeUserDao = new NoticeUserDao(mContext);
								noticeUserDao.deleteReceiversByNoticeId(noticeId);
								
								//根据ID删除公告
								noticeDao.delete(noticeId);
							}
							
							//更新适配器
							if (mOnItemDeleteClickListener != null) {
								// Reached only if every step above completed without throwing.
								mOnItemDeleteClickListener.onItemDeleteClick(position);
					        }
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception from a DAO or file call lands here. Deletions already
							// done earlier in the block are not undone.
							Toast.makeText(mContext, "删除失败, 请稍后重试！", Toast.LENGTH_LONG).show();
						}
						// The dialog is dismissed whether deletion succeeded or failed.
						newConfirmAlertDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel only closes the dialog and deletes nothing.
						newConfirmAlertDialog.dismiss();
					}
				});
	        default:
	            break;
	        }
		}
	
}
