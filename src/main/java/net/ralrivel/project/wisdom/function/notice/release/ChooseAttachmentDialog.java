/*
 * Shows a dialog as wide as the screen, with four source buttons and a grid of attachments already
 * chosen. Taps on the album, photograph, database and local-file buttons go only to the
 * OnChooseListener, which does the actual picking. The caller hands picked attachments back
 * through setData. Every add, and every removal made by tapping a grid item, goes through
 * dataChange, which re-reads the count from the adapter and reports it with the list to the
 * OnChangedListener. getTotalSize sums the sizes of whatever mData holds.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeReleaseAttachmentListAdapter;

/**
 * 选择附件对话框
 */
public class ChooseAttachmentDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private ImageButton mIBtnAlbum;
    private ImageButton mIBtnPhotograph;
    private ImageButton mIBtnDatabase;
    private ImageButton mIBtnLocalFile;

    private GridView mGvAttachment;

    private NoticeReleaseAttachmentListAdapter mAttachmentListAdapter;
    /**
     * Null until the first non-empty setData call; from then on it is the caller's own list
     * object, which later setData calls and grid taps change in place.
     */
    private ArrayList<NoticeAttachEntity> mData;

    /**
     * 已经选择的附件总数
     */
    private int mTotalCount = 0;


    /**
     * May stay null; every forwarding site checks for null first.
     */
    private OnChooseListener mOnChooseListener;

    private OnChangedListener mOnChangedListener;


    public ChooseAttachmentDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_notice_choose_attachment, null);
        setContentView(view);
        mIBtnAlbum = (ImageButton) view.findViewById(R.id.dialog_notice_choose_attachment_album_ibtn);
        mIBtnPhotograph = (ImageButton) view.findViewById(R.id.dialog_notice_choose_attachment_photograph_ibtn);
        mIBtnDatabase = (ImageButton) view.findViewById(R.id.dialog_notice_choose_attachment_database_ibtn);
        mIBtnLocalFile = (ImageButton) view.findViewById(R.id.dialog_notice_choose_attachment_local_file_ibtn);

        mGvAttachment = (GridView) view.findViewById(R.id.dialog_notice_choose_attachment_gv);

        // The root view also sends clicks to onClick, where the case for the root id dismisses the
        // dialog.
        view.setOnClickListener(this);
        mIBtnAlbum.setOnClickListener(this);
        mIBtnPhotograph.setOnClickListener(this);
        mIBtnDatabase.setOnClickListener(this);
        mIBtnLocalFile.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        final DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // The width is set to the display width in pixels, so the dialog spans the screen; the
        // height is left to the layout.
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.mOnChooseListener = onChooseListener;
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.mOnChangedListener = onChangedListener;
    }

    /**
     * Null or empty input is ignored, so this cannot clear the list. The first real call adopts
     * the list and builds the adapter on it. Later calls insert at the front, e.g. existing [a, b]
     * plus [c] gives [c, a, b].
     */
    public void setData(ArrayList<NoticeAttachEntity> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mAttachmentListAdapter == null) {
            mData = data;
            mAttachmentListAdapter = new NoticeReleaseAttachmentListAdapter(mContext, mData);
            mAttachmentListAdapter.setOnItemClickListener(new NoticeReleaseAttachmentListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Tapping an item removes it by position, redraws the grid, then reports the
                    // smaller count.
                    mData.remove(position);
                    mAttachmentListAdapter.notifyDataSetChanged();
                    dataChange();
                }
            });
            mGvAttachment.setAdapter(mAttachmentListAdapter);
            // Reports the initial count right after the adapter is attached.
            dataChange();
        } else {
            mData.addAll(0, data);
            mAttachmentListAdapter.notifyDataSetChanged();
            dataChange();
        }
    }

    public ArrayList<NoticeAttachEntity> getData() {
        return mData;
    }

    /**
     * Adds up getAttachSize over every item in a long, returning 0 before any data, e.g. sizes 100
     * and 250 give 350.
     */
    public long getTotalSize() {
        long totalSize = 0;
        if (mData == null || mData.isEmpty()) {
            return totalSize;
        }
        for (NoticeAttachEntity item : mData) {
            totalSize += item.getAttachSize();
        }
        return totalSize;
    }

    /**
     * Takes the count from the adapter and clamps negatives to 0. If no adapter exists yet, it
     * sends the stored mTotalCount with a null list.
     */
    private void dataChange() {
        ArrayList<NoticeAttachEntity> dataList = null;
        if (mAttachmentListAdapter != null) {
            dataList = mAttachmentListAdapter.getDatas();
            mTotalCount = mAttachmentListAdapter.getCount();
            if (mTotalCount <= 0) {
                mTotalCount = 0;
            }
        }
        if (mOnChangedListener != null) {
            mOnChangedListener.onChange(mTotalCount, dataList);
        }
    }

    /**
     * The value holds only until the next dataChange, which recomputes it from the adapter.
     */
    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dialog_notice_choose_attachment_root:
                dismiss();
                break;
            case R.id.dialog_notice_choose_attachment_album_ibtn:
                // album
                if (mOnChooseListener != null) {
                    mOnChooseListener.doAlbum();
                }
                break;
            case R.id.dialog_notice_choose_attachment_photograph_ibtn:
                // photograph
                if (mOnChooseListener != null) {
                    mOnChooseListener.doPhotograph();
                }
                break;
            case R.id.dialog_notice_choose_attachment_database_ibtn:
                if (mOnChooseListener != null) {
                    mOnChooseListener.doDatabase();
                }
                // database
                break;
            case R.id.dialog_notice_choose_attachment_local_file_ibtn:
                // local file
                if (mOnChooseListener != null) {
                    mOnChooseListener.doLocalFile();
                }
                break;
            default:
                break;
        }
    }


    public interface OnChooseListener {
        void doAlbum();

        void doPhotograph();

        void doDatabase();

        void doLocalFile();
    }


    public interface OnChangedListener {
        void onChange(int totalCount, ArrayList<NoticeAttachEntity> dataList);
    }
}
