/*
 * Shows a filter dialog, as wide as the screen and as tall as SystemBarConfig's content height,
 * for picking batch, level and specialty tags. Construction inflates the views and at once sends
 * an async POST with the current user's id. The handler takes the reply, closes the loading
 * dialog, and either shows the error text or builds one TagAdapter for each non-empty list.
 * Selection state lives in each entity's own isSelected flag: a tap toggles it and redraws, and
 * getButtonView reads it when drawing. The filter button gathers the selected entities from each
 * adapter into three new lists, hands them to OnClickListener and dismisses the dialog.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeReceiverFilterDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverFilterEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.SystemBarConfig;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;

/**
 * 选择接收人筛选对话框（批次、层次、专业）
 */
public class ChooseReceiverFilterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private Button mBtnCancel;

    private TagFlowLayout mTflBatch;
    private TagFlowLayout mTflLevel;
    private TagFlowLayout mTflSpecialty;

    private Button mBtnFilter;

    /**
     * Each adapter stays null when the server sends no list, or an empty one, for that group;
     * onClick checks for that before reading it.
     */
    private TagAdapter mBatchTagAdapter;
    private TagAdapter mLevelTagAdapter;
    private TagAdapter mSpecialtyTagAdapter;

    /**
     * May be null; the filter button then only dismisses the dialog.
     */
    private OnClickListener mOnClickListener;


    public ChooseReceiverFilterDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        init();
        // init has to run first, because it sets up the TagFlowLayout fields that the reply
        // handler fills.
        initData();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_notice_choose_receiver_filter, null);
        setContentView(view);

        mBtnCancel = (Button) view.findViewById(R.id.dialog_notice_choose_attachment_cancel_btn);

        mTflBatch = (TagFlowLayout) view.findViewById(R.id.dialog_notice_choose_attachment_filter_batch_tfl);
        mTflLevel = (TagFlowLayout) view.findViewById(R.id.dialog_notice_choose_attachment_filter_level_tfl);
        mTflSpecialty = (TagFlowLayout) view.findViewById(R.id.dialog_notice_choose_attachment_filter_specialty_tfl);

        mBtnFilter = (Button) view.findViewById(R.id.dialog_notice_choose_attachment_filter_btn);

        mBtnCancel.setOnClickListener(this);
        mBtnFilter.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        final DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        lp.width = d.widthPixels;

        // The cast means the dialog must be built with an Activity context; any other Context
        // throws ClassCastException here.
        SystemBarConfig systemBarConfig = new SystemBarConfig((Activity) mContext);
        int height = systemBarConfig.getContentHeight();
        // The height comes from SystemBarConfig's content height instead of the layout, so the
        // dialog fills the content area.
        lp.height = height;
        dialogWindow.setAttributes(lp);

    }

    private void initData() {
        // The loading dialog is shown before the request and closed in handleMessage.
        LoadingProgressDialog.showLoadingProgressDialog(mContext);
        final Map<String, String> params = new HashMap<>();
        // Assumes a logged-in user, since getCurrentUser() is dereferenced with no null check.
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        // The request is tagged USER_TUTORSCOPE_REQUEST. The handler expects that tag in arg1, a
        // status in arg2, and in obj either the parsed NoticeReceiverFilterDataEntity or an error
        // text.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_TUTORSCOPE_URI, Configs.VERSION_1, params, handler, Vars.USER_TUTORSCOPE_REQUEST, NoticeReceiverFilterDataEntity.class);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so replies
     * are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This runs before the switch, so the loading dialog closes for every message, even
            // one with an unknown arg1.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.USER_TUTORSCOPE_REQUEST:
                    // A non-zero arg2 counts as failure: obj is cast to String and shown as a
                    // toast, and all three adapters stay null.
                    if (msg.arg2 != 0) {
                        String m = (String) msg.obj;
                        Toast.makeText(mContext, m, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final NoticeReceiverFilterDataEntity data = (NoticeReceiverFilterDataEntity) msg.obj;
                    // A null entity leaves all three tag areas empty.
                    if (data != null) {
                        final List<NoticeReceiverFilterEntity> batchList = data.getBatchList();
                        if (batchList != null && !batchList.isEmpty()) {
                            // getView always delegates to getButtonView, so each redraw shows the
                            // current isSelected value of the entity.
                            mBatchTagAdapter = new TagAdapter<NoticeReceiverFilterEntity>(batchList) {
                                @Override
                                public View getView(FlowLayout parent, int position, NoticeReceiverFilterEntity noticeReceiverFilterEntity) {
                                    return getButtonView(parent, noticeReceiverFilterEntity);
                                }
                            };
                            mTflBatch.setAdapter(mBatchTagAdapter);
                            mTflBatch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    NoticeReceiverFilterEntity item = batchList.get(position);
                                    // This flips the flag on the entity in batchList, which is the
                                    // list the adapter was built on. notifyDataChanged then
                                    // rebuilds the views, so the tag changes colour.
                                    item.setIsSelected(!item.isSelected());
                                    mBatchTagAdapter.notifyDataChanged();
                                    return true;
                                }
                            });
                        }

                        final List<NoticeReceiverFilterEntity> levelList = data.getLevelList();
                        if (levelList != null && !levelList.isEmpty()) {
                            mLevelTagAdapter = new TagAdapter<NoticeReceiverFilterEntity>(levelList) {
                                @Override
                                public View getView(FlowLayout parent, int position, NoticeReceiverFilterEntity noticeReceiverFilterEntity) {
                                    return getButtonView(parent, noticeReceiverFilterEntity);
                                }
                            };
                            mTflLevel.setAdapter(mLevelTagAdapter);
                            mTflLevel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    // The same toggle-and-redraw as for batch tags, applied to the
                                    // level list.
                                    NoticeReceiverFilterEntity item = levelList.get(position);
                                    item.setIsSelected(!item.isSelected());
                                    mLevelTagAdapter.notifyDataChanged();
                                    return false;
                                }
                            });
                        }

                        final List<NoticeReceiverFilterEntity> specialtyList = data.getSpecialtyList();
                        if (specialtyList != null && !specialtyList.isEmpty()) {
                            mSpecialtyTagAdapter = new TagAdapter<NoticeReceiverFilterEntity>(specialtyList) {
                                @Override
                                public View getView(FlowLayout parent, int position, NoticeReceiverFilterEntity noticeReceiverFilterEntity) {
                                    return getButtonView(parent, noticeReceiverFilterEntity);
                                }
                            };
                            mTflSpecialty.setAdapter(mSpecialtyTagAdapter);
                            mTflSpecialty.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    // The same toggle-and-redraw, applied to the specialty list.
                                    NoticeReceiverFilterEntity item = specialtyList.get(position);
                                    item.setIsSelected(!item.isSelected());
                                    mSpecialtyTagAdapter.notifyDataChanged();
                                    return false;
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Inflates a tag view without attaching it to the parent, since the flow layout adds it
     * itself. The view starts as unselected (its background with black text) and is switched to
     * the selected background with white text when the entity's flag is set. Both states are
     * applied on every call because the views are rebuilt on each notify.
     */
    private TextView getButtonView(FlowLayout parent, NoticeReceiverFilterEntity noticeReceiverFilterEntity) {
        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.notice_choose_receiver_tag_flowlayout_item, parent, false);
        tv.setText(noticeReceiverFilterEntity.getName());
        tv.setBackgroundResource(R.drawable.notice_choose_receiver_tag_flowlayout_unselected_bg);
        tv.setTextColor(mContext.getResources().getColor(R.color.black));
        if (noticeReceiverFilterEntity.isSelected()) {
            tv.setBackgroundResource(R.drawable.notice_choose_receiver_tag_flowlayout_selected_bg);
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        return tv;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dialog_notice_choose_attachment_cancel_btn:
                dismiss();
                break;
            // Builds three new lists holding only selected entities, in adapter order. A list
            // comes out empty, never null, when its adapter is missing or nothing in it is picked.
            // For example, batches [A*, B, C*] give [A, C].
            case R.id.dialog_notice_choose_attachment_filter_btn:
                List<NoticeReceiverFilterEntity> batchDataList = new ArrayList<>();
                List<NoticeReceiverFilterEntity> levelDataList = new ArrayList<>();
                List<NoticeReceiverFilterEntity> specialtyDataList = new ArrayList<>();
                if (mBatchTagAdapter != null) {
                    final List<NoticeReceiverFilterEntity> batchList = mBatchTagAdapter.getDataList();
                    if (batchList != null && !batchList.isEmpty()) {
                        for (final NoticeReceiverFilterEntity filterEntity : batchList) {
                            if (filterEntity.isSelected()) {
                                batchDataList.add(filterEntity);
                            }
                        }
                    }
                }
                if (mLevelTagAdapter != null) {
                    final List<NoticeReceiverFilterEntity> levelList = mLevelTagAdapter.getDataList();
                    if (levelList != null && !levelList.isEmpty()) {
                        for (final NoticeReceiverFilterEntity filterEntity : levelList) {
                            if (filterEntity.isSelected()) {
                                levelDataList.add(filterEntity);
                            }
                        }
                    }
                }
                if (mSpecialtyTagAdapter != null) {
                    final List<NoticeReceiverFilterEntity> specialtyList = mSpecialtyTagAdapter.getDataList();
                    if (specialtyList != null && !specialtyList.isEmpty()) {
                        for (final NoticeReceiverFilterEntity filterEntity : specialtyList) {
                            if (filterEntity.isSelected()) {
                                specialtyDataList.add(filterEntity);
                            }
                        }
                    }
                }

                if (mOnClickListener != null) {
                    mOnClickListener.onClick(batchDataList, levelDataList, specialtyDataList);
                }

                // The dialog is dismissed whether or not a listener was set.
                dismiss();
                break;

            default:
                break;
        }
    }


    /**
     * All three lists are non-null and may be empty, and they contain the same entity objects the
     * tags display.
     */
    public interface OnClickListener {
        void onClick(List<NoticeReceiverFilterEntity> batchDataList, List<NoticeReceiverFilterEntity> levelDataList, List<NoticeReceiverFilterEntity> specialtyDataList);
    }
}
