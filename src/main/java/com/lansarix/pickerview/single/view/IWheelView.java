package com.lansarix.pickerview.single.view;

import com.lansarix.pickerview.single.adapter.BaseWheelAdapter;

import java.util.HashMap;
import java.util.List;

public interface IWheelView<T>
{
    /**
     * Default number of visible rows; also used as an interface-wide constant by implementers.
     */
    int WHEEL_SIZE = 3;// 显示的item条目个数


    /**
     * Defaults: no looping and no item click unless set.
     */
    boolean LOOP = false;// 是否循环滑动
    boolean CLICKABLE = false;// 是否可点击

    /**
     * Set if the wheel should loop
     * 设置滚动是否为循环模式
     */
    public void setLoop(boolean loop);

    /**
     * Set if the wheel item is clickable
     * 设置滚条目是否点击有效
     */
    public void setWheelClickable(boolean clickable);

    /**
     * Set max wheel drawn size
     * 设置WheelView 选择器中条目的显示个数
     */
    public void setWheelSize(int size);

    /**
     * Set wheel list data,notice just do it one
     * 通过数据源对WheelView进行数据绑定
     */
    public void setWheelData(List<T> datas);

    /**
     * Set wheel adapter,notice just do it one
     * 通过适配器管理数据绑定，此方法用于在 Wheel 数据不能通过List表示时使用，如多级联动数据
     */
    public void setWheelAdapter(BaseWheelAdapter<T> adapter);

    /**
     * Join a wheel view
     * 连接 wheelView 正常情况下将子Wheel通过 join(WheelView) 的方式加入主Wheel，
     * 可以根据实际要求将其改为任意形式，但wheel及其子wheel要在同一线程中
     */
    public void join(WheelView wheelView);
    /**
     * Join some data,make sure it's safe
     * 设置联动关系
     */
    public void joinDatas(HashMap<String, List<T>> datas);

}
