/*
 * Shows an exam answer sheet as a full-width popup with one section per map key, each holding a
 * grid of numbered buttons, one per question. A button is drawn selected with white text when its
 * question counts as answered; tapping it reports the question's parent index and index to the
 * OnChildClickListener and closes the popup. The submit button only forwards to the
 * OnSubmitClickListener, and the back image closes the popup. Every close goes through the
 * overridden dismiss, which sets the activity window's alpha back to fully opaque. Sections follow
 * the HashMap's iteration order, which is not sorted.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.utils.OtsUtils;

/**
 * 答题卡的PopupWindow
 */
public class AnswerSheetExamPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity mContext;

    /**
     * Keys are section titles shown as they are; each value lists that section's questions in
     * button order.
     */
    private HashMap<String, List<PaperQuestionEntity>> mPaperQuestionMap;

    private LayoutInflater inflater;
    private View conentView;

    /**
     * 题型数据容器
     */
    private LinearLayout mQuestiontypes;
    /**
     * 顶部 返回按钮
     */
    private ImageView mErrorImg;
    /**
     * 提交按钮
     */
    private Button mSubmitBtn;
    /**
     * 顶部
     */
    private ScrollView mScrollView;

    private OnSubmitClickListener mOnSubmitClickListener;

    private OnChildClickListener mOnChildClickListener;


    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AnswerSheetExamPopupWindow(Activity context,
                                      HashMap<String, List<PaperQuestionEntity>> paperQuestionMap) {

        mContext = context;
        mPaperQuestionMap = paperQuestionMap;

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's own width and height settings below decide its
        // size.
        conentView = inflater.inflate(R.layout.dialog_answer_sheet_popupwindow,
                null);

        mQuestiontypes = (LinearLayout) conentView.findViewById(R.id.questiontypes);
        mErrorImg = (ImageView) conentView.findViewById(R.id.header_left_return);
        // The back image and the submit button both route to this class's onClick.
        mErrorImg.setOnClickListener(this);
        mSubmitBtn = (Button) conentView.findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);

        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        this.setContentView(conentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // With focusable and outside-touchable set, a touch outside the window closes it through
        // the overridden dismiss, which also resets the window alpha.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();

        // initData needs inflater and mQuestiontypes, so it has to stay after they are assigned.
        initData();

    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.mOnSubmitClickListener = onSubmitClickListener;
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.mOnChildClickListener = onChildClickListener;
    }

    @Override
    public void onClick(View v) {
        // Submit does not close the popup; what happens next is left to the listener.
        if (v.getId() == R.id.submit_btn) {
            if (mOnSubmitClickListener != null) {
                mOnSubmitClickListener.onClick();
            }

        }

        if (v.getId() == R.id.up_btn) {
            this.dismiss();
        }

        if (v.getId() == R.id.header_left_return) {
            this.dismiss();
        }
    }


    private void initData() {

        // An empty map leaves the container with no sections; a null map throws
        // NullPointerException here.
        Iterator<String> iterator = mPaperQuestionMap.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            List<PaperQuestionEntity> list = mPaperQuestionMap.get(key);

            // Inflating with a root attaches the new section to mQuestiontypes and returns that
            // root, not the section, so the section is fetched next as the container's last child.
            inflater.inflate(R.layout.answer_sheet_popupwindow_item, mQuestiontypes);

            LinearLayout div = (LinearLayout) mQuestiontypes.getChildAt(mQuestiontypes.getChildCount() - 1);

            TextView questionTypeTxt = (TextView) div.findViewById(R.id.answer_sheet_popupwindow_list_item_question_type);
            questionTypeTxt.setText(key);
            GridViewForScrollView optionsGridView = (GridViewForScrollView) div.findViewById(R.id.answer_sheet_popupwindow_list_item_options_gridView);
            // Each section gets its own adapter over that section's list, and grid positions index
            // into that list only.
            AnswerSheetAdapter answerSheetAdapter = new AnswerSheetAdapter(mContext, list);
            optionsGridView.setAdapter(answerSheetAdapter);
        }
    }


    /**
     * Returns true at the first checked option; an empty list gives false and a null list throws.
     */
    public boolean isAnswer(List<PaperOptionEntity> list) {
        for (PaperOptionEntity paperOptionEntity : list) {
            if (paperOptionEntity.isChecked()) return true;
        }
        return false;
    }

    /**
     * 显示答题卡
     *
     * @param parent 父节点
     */
    public void showPopupWindow(View parent) {
        // Nothing happens while the activity is finishing. When not showing, it shows the sheet
        // centred on parent's window; when showing, it dismisses.
        if (!mContext.isFinishing()) {
            if (!this.isShowing()) {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                mContext.getWindow().setAttributes(lp);
                // Shown at the centre of the window holding parent, with no offset.
                this.showAtLocation(parent, Gravity.CENTER, 0, 0);

            } else {
                this.dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Restores full opacity on the activity window after any close, including one triggered
        // from a grid button or an outside touch.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);

    }

    /**
     * 提交按钮的监听接口
     */
    public interface OnSubmitClickListener {
        public void onClick();
    }

    /**
     * 答题卡详细按钮的监听接口
     */
    public interface OnChildClickListener {
        /**
         * parentIndex and currentIndex are the values stored on the tapped question entity, not
         * grid positions.
         */
        public void onItemClick(int parentIndex, int currentIndex);
    }


    /**
     * 答题卡详细按钮适配器
     */
    private class AnswerSheetAdapter extends BaseAdapter implements View.OnClickListener {

        private Context sContext;
        private List<PaperQuestionEntity> sPaperQuestionList;

        public AnswerSheetAdapter(Context context,
                                  List<PaperQuestionEntity> list) {
            this.sContext = context;
            this.sPaperQuestionList = list;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid rather than an exception.
            return sPaperQuestionList == null ? 0 : sPaperQuestionList.size();
        }

        @Override
        public Object getItem(int i) {
            return sPaperQuestionList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {

            PaperQuestionEntity item = sPaperQuestionList.get(i);
            ViewHolder viewHolder;
            //判断是否有缓存在
            if (convertView == null || (viewHolder = (ViewHolder) convertView.getTag()) == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(sContext).inflate(
                        R.layout.answer_sheet_popupwindow_gridview_item,
                        null);

                viewHolder.checkBtn = (Button) convertView.findViewById(R.id.answer_sheet_popupwindow_gridview_item_check_btn);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Buttons are numbered from 1 within each section by position: the addition runs
            // before the string concatenation, so position 4 shows "5".
            viewHolder.checkBtn.setText(i + 1 + "");
            // One adapter instance listens to all of its buttons and recovers the question from
            // the button's tag.
            viewHolder.checkBtn.setOnClickListener(this);

            // A question counts as answered when an option is checked, a blank filled or an
            // answer written.
            boolean isAnswer = OtsUtils.isAnswered(item);

            viewHolder.checkBtn.setSelected(isAnswer);
            if (isAnswer) {
                viewHolder.checkBtn.setTextColor(Color.WHITE);
            }

            // The tag holds the question entity itself, which onClick reads back.
            viewHolder.checkBtn.setTag(item);

            return convertView;
        }

        @Override
        public void onClick(View view) {
            PaperQuestionEntity item = (PaperQuestionEntity) view.getTag();

            if (mOnChildClickListener != null) {
                mOnChildClickListener.onItemClick(item.getParentIndex(), item.getIndex());
            }
            // Any button tap closes the popup, whether or not a listener is set.
            dismiss();

        }

        class ViewHolder {
            Button checkBtn;
        }

    }// class end
}
