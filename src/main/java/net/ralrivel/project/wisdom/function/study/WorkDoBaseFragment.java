package net.ralrivel.project.wisdom.function.study;

import android.support.v4.app.Fragment;

import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 练习tab基类
 *
 */
public abstract class WorkDoBaseFragment extends Fragment {
	/**
	 * 字体大小改变
	 *
	 * @param textSize 字体大小
	 */
	public abstract void setTextSize(float textSize);
	
	/**
	 * 监听选项切换事件
	 *
	 * @param listener 事件
	 */
	public void addOnOptionCheckChangeListener(OnOptionCheckChangeListener listener) {}
	
	/**
	 * 选项切换事件
	 *
	 */
	public interface OnOptionCheckChangeListener {
		
		/**
		 * 选项切换方法
		 *
		 * @param entity 题目对象
		 * @param optionIds 选项标识
		 */
		void onOptionCheckChange(PaperQuestionEntity entity, int optionIds);
	}
}
