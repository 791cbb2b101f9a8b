/*
 * Shows an answer sheet as a full-width popup with one section per question type, sorted by type
 * value and titled with the QuestionTypeEnum label. Each section holds a grid of buttons, one per
 * question, labelled from the question entity. Single-selection, multiple-selection and judgement
 * questions with at least one checked option are drawn selected with white text. Tapping a button
 * reports the question's stored index to the OnChildClickListener and closes the popup; submit
 * only forwards to the OnSubmitClickListener. The popup sits at the centre, pushed down by the
 * status bar height, and every close restores the activity window's alpha to fully opaque.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 答题卡的PopupWindow
 */
public class AnswerSheetPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity mContext;

    /**
     * Keys are question-type values read through QuestionTypeEnum; each value lists that type's
     * questions in button order.
     */
    private Map<Integer, List<PaperQuestionEntity>> mPaperQuestionMap;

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
    public AnswerSheetPopupWindow(Activity context, final Map<Integer, List<PaperQuestionEntity>> paperQuestionMap) {

        mContext = context;
        mPaperQuestionMap = paperQuestionMap;

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_answer_sheet_popupwindow,
                null);

        mQuestiontypes = (LinearLayout) conentView.findViewById(R.id.questiontypes);
        mSubmitBtn = (Button) conentView.findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);
        mErrorImg = (ImageView) conentView.findViewById(R.id.header_left_return);
        // The submit button and the back image both route to this class's onClick.
        mErrorImg.setOnClickListener(this);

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
        // 按题型排序后逐组显示
        List<Map.Entry<Integer, List<PaperQuestionEntity>>> infoIds = new ArrayList<Map.Entry<Integer, List<PaperQuestionEntity>>>(mPaperQuestionMap.entrySet());

        Collections.sort(infoIds, new Comparator<Map.Entry<Integer, List<PaperQuestionEntity>>>() {
            @Override
            public int compare(Map.Entry<Integer, List<PaperQuestionEntity>> o1, Map.Entry<Integer, List<PaperQuestionEntity>> o2) {
                // Ascending by type value: keys 3, 1, 2 come out as sections 1, 2, 3.
                return o1.getKey() - o2.getKey();
            }
        });

        for (int i = 0; i < infoIds.size(); i++) {
            // Unboxing the key to an int throws NullPointerException if a key is null.
            final int questionType = infoIds.get(i).getKey();
            List<PaperQuestionEntity> list = infoIds.get(i).getValue();

            // Inflating with a root attaches the new section to mQuestiontypes and returns that
            // root, so the section is fetched next as the container's last child.
            inflater.inflate(R.layout.answer_sheet_popupwindow_item, mQuestiontypes);

            LinearLayout div = (LinearLayout) mQuestiontypes.getChildAt(mQuestiontypes.getChildCount() - 1);

            TextView questionTypeTxt = (TextView) div.findViewById(R.id.answer_sheet_popupwindow_list_item_question_type);
            questionTypeTxt.setText(QuestionTypeEnum.parse(questionType).getLabel());
            GridViewForScrollView optionsGridView = (GridViewForScrollView) div.findViewById(R.id.answer_sheet_popupwindow_list_item_options_gridView);
            // The type goes to the adapter so it can decide whether answered marking applies to
            // this section.
            AnswerSheetAdapter answerSheetAdapter = new AnswerSheetAdapter(mContext, list, questionType);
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
        if (!this.isShowing()) {
            // This instance is shown, so isShowing and dismiss both act on the visible window.
            // 设置背景图片， 过度场效果必须要的步骤
            // 点击外边可消失
            this.setBackgroundDrawable(new BitmapDrawable());
            // With CENTER gravity a positive y offset moves the window down, so it sits lower than
            // centre by the status bar height in pixels.
            this.showAtLocation(parent, Gravity.CENTER, 0, getStatusBarHeight());
        } else {
            this.dismiss();
        }

    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when none is found, which leaves the result at 0.
        int resourceId = conentView.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = conentView.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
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
         * i is the index stored on the tapped question entity, not its grid position.
         */
        public void onItemClick(int i);
    }


    /**
     * 答题卡详细按钮适配器
     */
    private class AnswerSheetAdapter extends BaseAdapter implements View.OnClickListener {

        private Context sContext;
        private List<PaperQuestionEntity> mPaperQuestionList;
        private int mQuestionType;

        public AnswerSheetAdapter(Context context,
                                  List<PaperQuestionEntity> list, int questionType) {
            this.sContext = context;
            this.mPaperQuestionList = list;
            this.mQuestionType = questionType;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid rather than an exception.
            return mPaperQuestionList == null ? 0 : mPaperQuestionList.size();
        }

        @Override
        public Object getItem(int i) {
            return mPaperQuestionList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {

            PaperQuestionEntity item = mPaperQuestionList.get(i);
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

            viewHolder.checkBtn.setText(item.getNumber());
            // One adapter instance listens to all of its buttons; each button's tag tells them
            // apart.
            viewHolder.checkBtn.setOnClickListener(this);
            boolean isAnswer = false;
            // The tag holds the position as a boxed Integer, which onClick uses to find the entity
            // in this adapter's list.
            viewHolder.checkBtn.setTag(i);
            // Only single-selection, multiple-selection and judgement sections run the answered
            // check; for other types this method sets neither the selected state nor the text
            // colour.
            if (mQuestionType == QuestionTypeEnum.SingleSelection.getValue() || mQuestionType == QuestionTypeEnum.MultiSelection.getValue() || mQuestionType == QuestionTypeEnum.Judgement.getValue()) {
                // The qualified call reaches the outer window's isAnswer, which counts a question
                // as answered once any option is checked.
                isAnswer = AnswerSheetPopupWindow.this.isAnswer(item.getOptions());
                viewHolder.checkBtn.setSelected(isAnswer);
                if (isAnswer) {
                    viewHolder.checkBtn.setTextColor(Color.WHITE);
                }
            }


            return convertView;
        }

        @Override
        public void onClick(View view) {
            // Unboxes the tag back into the position set in getView.
            PaperQuestionEntity item = mPaperQuestionList.get((Integer) view.getTag());
            // A null entity at that position reports index 0.
            int i = item != null ? item.getIndex() : 0;
            if (mOnChildClickListener != null) {
                mOnChildClickListener.onItemClick(i);
            }
            // Any button tap closes the popup, whether or not a listener is set.
            dismiss();

        }

        class ViewHolder {
            Button checkBtn;
        }

    }// class end
}
