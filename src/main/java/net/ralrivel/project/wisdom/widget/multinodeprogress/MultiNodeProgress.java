/*
 * Shows a horizontal row of progress nodes. setData must supply a non-empty node list, with the
 * current index and state, before anything is drawn; resetData changes only the index and state.
 * onMeasure builds the offscreen bitmap, its canvas and the shared paint. Each onDraw then
 * positions the nodes and paints the background and the connecting lines. It draws each node's
 * drawable and its name, state and date text according to the node's place relative to the current
 * index, then copies the bitmap onto the view canvas.
 */
package net.ralrivel.project.wisdom.widget.multinodeprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.wisdom.R;

/**
 * Draws a row of nodes joined by lines, and the name, state label and date under each node. Nodes
 * before mCurrNodeNO count as finished, the node at mCurrNodeNO takes its look from
 * mCurrNodeState, and later nodes use the default look. Lines, text and node drawables go into an
 * offscreen bitmap, which is then copied onto the view canvas.
 */
public class MultiNodeProgress extends View {

    /**
     * 期望值
     */
    int mNeedWidth;
    /**
     * Context kept from the constructor and used in onMeasure for the dp conversion and the
     * display metrics.
     */
    Context mContext;
    /**
     * Screen width in pixels from the display metrics, not the measured width; the bitmap width
     * and the node spacing both use it.
     */
    int mWidth;
    /**
     * Measured height from the latest onMeasure; it sets the bitmap height and the vertical
     * position of the node row.
     */
    int mHeight;
    /**
     * Recreated on every onMeasure. All drawing targets this bitmap, and onDraw copies it to the
     * view canvas.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * One paint shared by lines, text and the final copy, so each step sets its own color, and the
     * text steps set their size, before drawing.
     */
    private Paint mPaint;
    /**
     * Set only through setData; while it is null or empty, onDraw draws nothing.
     */
    private ArrayList<Node> mNodeList;

    /**
     * 边界间距
     */
    private int margin = 100;

    /**
     * 节点个数
     */
    private int mNodesNum;

    /**
     * 默认时初始化节点名称节点
     */
    private String mDefaultNodeName = "节点";

    /**
     * 节点半径
     */
    private int mNodeRadius;

    /**
     * 进度圆点图片的样式
     */
    private Drawable mCompleteProgressingDrawable;

    /**
     * 默认进度节点样式
     */
    private Drawable mDefaultProgressingDrawable;
    /**
     * 未通过圆点图片的样式
     */
    private Drawable mFailureProgressDrawable;
    /**
     * 通过圆点图片的样式
     */
    private Drawable mSuccessProgressDrawable;
    /**
     * 正在审核图片的样式
     */
    private Drawable mProgressingDrawable;

    /**
     * 背景颜色
     */
    private int mBgColor;

    /**
     * 默认的进度条颜色
     */
    private int mDefaultProcessLineColor;

    /**
     * 完成后的进度条颜色
     */
    private int mFinishProcessLineColor;

    /**
     * 默认节点的背景颜色
     */
    private int mDefaultNodeBgColor;

    /**
     * 完成后节点背景颜色
     */
    private int mFinishNodeBgColor;

    /**
     * 默认节点名称颜色
     */
    private int mDefaultNodeTxtColor;

    /**
     * 完成后节点名称颜色
     */
    private int mFinishNodeTxtColor;

    /**
     * 完成后节点名称状态颜色
     */
    private int mFinishNodeStateTxtColor;
    /**
     * 审批中节点名称状态颜色
     */
    private int mProgressingNodeStateTxtColor;
    /**
     * 未通过节点名称状态颜色
     */
    private int mFailureNodeStateTxtColor;

    /**
     * 日期颜色
     */
    private int mDateTxtColor;

    /**
     * 当前节点状态
     */
    private int mCurrNodeState;

    /**
     * 当前节点编号
     */
    private int mCurrNodeNO;

    /**
     * 节点名称字号-单位sp
     */
    private int mNodeNameTextSize;

    /**
     * 线与下方字距节点的间距-单位px
     */
    private int mTextNodeVerticalDistance;


    /**
     * Reads each styled attribute with its fallback; the drawables have none. The default current
     * state of -1 equals the FAILURE code in NodeStateEnum, and the default index 0 makes the
     * first node the current one.
     */
    public MultiNodeProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        //1.init attrs
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiNodeProgress);
        //取出节点个数
        mNodesNum = mTypedArray.getInteger(R.styleable.MultiNodeProgress_nodesNum, 2);
        //取出节点半径
        mNodeRadius = mTypedArray.getDimensionPixelSize(R.styleable.MultiNodeProgress_nodeRadius, 10);

        //完成后的进度点图片
        mCompleteProgressingDrawable = mTypedArray.getDrawable(R.styleable.MultiNodeProgress_completeProgressingDrawable);

        //默认的进度点图片
        mDefaultProgressingDrawable = mTypedArray.getDrawable(R.styleable.MultiNodeProgress_defaultProgressingDrawable);
        //未通过进度点图片
        mFailureProgressDrawable = mTypedArray.getDrawable(R.styleable.MultiNodeProgress_failureProgressDrawable);
        //通过进度点图片
        mSuccessProgressDrawable = mTypedArray.getDrawable(R.styleable.MultiNodeProgress_successProgressDrawable);
        //正在审批中图片
        mProgressingDrawable = mTypedArray.getDrawable(R.styleable.MultiNodeProgress_progressingDrawable);

        //背景颜色
        mBgColor = mTypedArray.getColor(R.styleable.MultiNodeProgress_bgColor, Color.WHITE);
        //默认进度条颜色
        mDefaultProcessLineColor = mTypedArray.getColor(R.styleable.MultiNodeProgress_defaultProcessLineColor, Color.BLUE);
        //完成后的进度条颜色
        mFinishProcessLineColor = mTypedArray.getColor(R.styleable.MultiNodeProgress_finishProcessLineColor, Color.GREEN);

        //默认节点背景颜色
        mDefaultNodeBgColor = mTypedArray.getColor(R.styleable.MultiNodeProgress_defaultNodeBgColor, Color.GRAY);
        //完成后节点背景颜色
        mFinishNodeBgColor = mTypedArray.getColor(R.styleable.MultiNodeProgress_finishNodeBgColor, Color.GREEN);

        //默认节点名称颜色
        mDefaultNodeTxtColor = mTypedArray.getColor(R.styleable.MultiNodeProgress_defaultNodeTxtColor, Color.GRAY);
        //完成后节点名称颜色
        mFinishNodeTxtColor = mTypedArray.getColor(R.styleable.MultiNodeProgress_finishNodeTxtColor, Color.GREEN);
        //完成状态文本颜色
        mFinishNodeStateTxtColor = mTypedArray.getColor(R.styleable.MultiNodeProgress_finishNodeStateTxtColor,  Color.GREEN);
        //审批中状态文本颜色
        mProgressingNodeStateTxtColor = mTypedArray.getColor(R.styleable.MultiNodeProgress_progressingNodeStateTxtColor,  Color.BLUE);
        //未通过状态文本颜色
        mFailureNodeStateTxtColor = mTypedArray.getColor(R.styleable.MultiNodeProgress_failureNodeStateTxtColor,  Color.RED);
        //完成后显示日期颜色
        mDateTxtColor = mTypedArray.getColor(R.styleable.MultiNodeProgress_dateTxtColor, Color.GRAY);
        //当前节点编号
        mCurrNodeNO = mTypedArray.getInt(R.styleable.MultiNodeProgress_currNodeNO, 0);
        //当前节点状态
        mCurrNodeState = mTypedArray.getInt(R.styleable.MultiNodeProgress_currNodeState, -1);
        //字号
        mNodeNameTextSize = mTypedArray.getDimensionPixelSize(R.styleable.MultiNodeProgress_nodeNameTextSize, 15);
        //线与下方字距节点的间距-单位px
        mTextNodeVerticalDistance = mTypedArray.getDimensionPixelSize(R.styleable.MultiNodeProgress_textNodeVerticalDistance, 80);
    }

    /**
     * Chains with no attributes, so every attribute fallback applies.
     */
    public MultiNodeProgress(Context context) {
        this(context, null);
    }

    public MultiNodeProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces the initial value of 100 with 100 dp in pixels, so the row leaves 50 dp on each
        // side.
        margin = AndroidUtils.dip2px(mContext, 100);
        //设置宽度为屏幕的宽度，，一个像素点，都不差
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = getMeasuredHeight();

        //预先创建屏幕宽高的Bitmap和对应的Canvas
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        //画笔
        mPaint = new Paint();
        mPaint.setColor(mDefaultProcessLineColor);
        //设置抗锯齿
        mPaint.setAntiAlias(true);
        //连接处更加平滑
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        //线尾为圆形
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //新建Canvas作画图
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until setData supplies a non-empty list, nothing is drawn, not even the background.
        if (mNodeList == null || mNodeList.isEmpty()) {
            return;
        }
        // Node points must be set first, because drawProgressLine and every drawable below read
        // them.
        initNodes();
        drawProgressLine();
        for (int i = 0; i < mNodeList.size(); i++) {
            boolean isNodeFinish = false; //节点是否完成
            Node node = mNodeList.get(i);
            // Nodes before the current index count as finished: finished drawable, finished fill
            // color and finished name color.
            if (i < mCurrNodeNO) {
                isNodeFinish = true;
                mPaint.setColor(mFinishNodeBgColor);
                // The node point is the drawable's top-left corner, so each drawable covers a
                // square 2 × mNodeRadius wide.
                mCompleteProgressingDrawable.setBounds(node.getPoint().x, node.getPoint().y, node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
                mCompleteProgressingDrawable.draw(mCanvas);
            }else if(i == mCurrNodeNO){
                //审批通过
                if (mCurrNodeState == NodeStateEnum.SUCCESS.getValue()) {
                    // For the current node, SUCCESS and PROGRESSING both give the name the
                    // finished color. FAILURE and any other code give it the default color, and an
                    // unknown code also gets the default drawable.
                    isNodeFinish = true;
                    mPaint.setColor(mFinishNodeBgColor);
                    mSuccessProgressDrawable.setBounds(node.getPoint().x, node.getPoint().y, node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
                    mSuccessProgressDrawable.draw(mCanvas);
                }else if (mCurrNodeState == NodeStateEnum.FAILURE.getValue()) {
                    mPaint.setColor(mDefaultNodeBgColor);
                    mFailureProgressDrawable.setBounds(node.getPoint().x, node.getPoint().y, node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
                    mFailureProgressDrawable.draw(mCanvas);
                }else if (mCurrNodeState == NodeStateEnum.PROGRESSING.getValue()) {
                    isNodeFinish = true;
                    mPaint.setColor(mDefaultNodeBgColor);
                    mProgressingDrawable.setBounds(node.getPoint().x, node.getPoint().y, node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
                    mProgressingDrawable.draw(mCanvas);
                }else{
                    mPaint.setColor(mDefaultNodeBgColor);
                    mDefaultProgressingDrawable.setBounds(node.getPoint().x, node.getPoint().y, node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
                    mDefaultProgressingDrawable.draw(mCanvas);
                }

            }else{
                mPaint.setColor(mDefaultNodeBgColor);
                mDefaultProgressingDrawable.setBounds(node.getPoint().x, node.getPoint().y, node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
                mDefaultProgressingDrawable.draw(mCanvas);
            }
            // Text is centered on the node's horizontal center, x + mNodeRadius. With a vertical
            // distance of 80, the name baseline sits at y + 80, the state label at y - 40 and the
            // date at y + 160.
            drawNodeName(node.getNodeName(), node, isNodeFinish);
            // State labels appear only up to the current node. Earlier nodes are colored as
            // SUCCESS, and the current node is colored by its own state.
            if(i <= mCurrNodeNO) {
                int state = i < mCurrNodeNO ? NodeStateEnum.SUCCESS.getValue() : mCurrNodeState;
                drawNodeStateName(node.getNodeStateName(), node, state);
            }
            // Dates appear for finished nodes, and for the current node only when its state is
            // SUCCESS. For example, with index 2 and PROGRESSING, nodes 0 and 1 show dates and
            // node 2 does not.
            if(i < mCurrNodeNO || (i == mCurrNodeNO && mCurrNodeState == NodeStateEnum.SUCCESS.getValue())) {
                drawNodeDate(node.getDate(), node, true);
            }
            invalidate();
        }
        // The bitmap holds the background, lines, nodes and text from this pass.
        if (null != mBitmap) {
            mPaint.setColor(Color.RED);
            // Copies the whole bitmap at 1:1 scale to the top-left of the view canvas.
            canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), new Rect(0, 0,
                    mBitmap.getWidth(), mBitmap.getHeight()), mPaint);
        }
    }

    /**
     * 外部赋值
     */
    public void setData(ArrayList<Node> nodeList, int currNodeNO, int currNodeState) {
        // A null or empty list is ignored, and the earlier list, index and state stay in place.
        if (nodeList == null || nodeList.isEmpty()) {
            return;
        }
        // The list is kept by reference. mNodesNum is then set to its size, because initNodes
        // loops up to mNodesNum rather than the list size.
        mNodeList = nodeList;
        mCurrNodeNO = currNodeNO;
        mCurrNodeState = currNodeState;
        //有多少个节点
        mNodesNum = nodeList.size();
        //刷新
        invalidate();
    }

    /**
     * 外部赋值
     */
    public void resetData(int currNodeNO, int currNodeState) {
        // Keeps the current list and moves only the index and state; if setData never supplied a
        // list, onDraw still draws nothing.
        mCurrNodeNO = currNodeNO;
        mCurrNodeState = currNodeState;
        //刷新
        invalidate();
    }

    /**
     * 画节点名称
     *
     * @param nodeName 节点名称
     * @param node     当前节点
     */
    private void drawNodeName(String nodeName, Node node, boolean isNodeFinish) {
        //需要长一些，，留出一定空间
        float nameW = mPaint.measureText(nodeName);
        //字号设置
        mPaint.setTextSize(mNodeNameTextSize);
        //字体颜色设置
        mPaint.setColor(isNodeFinish ? mFinishNodeTxtColor : mDefaultNodeTxtColor);
        //绘制
        mCanvas.drawText(nodeName, node.getPoint().x - nameW / 2 + mNodeRadius, node.getPoint().y + mTextNodeVerticalDistance, mPaint);
    }

    /**
     * 画节点状态名称
     *
     * @param nodeStateName 节点状态名称
     * @param node          当前节点
     * @param state          当前节点状态
     */
    private void drawNodeStateName(String nodeStateName, Node node, int state) {
        //需要长一些，，留出一定空间
        float nameW = mPaint.measureText(nodeStateName);
        //字号设置
        mPaint.setTextSize(mNodeNameTextSize);

        // The in-progress color is the fallback for PROGRESSING and for any code other than
        // FAILURE or SUCCESS.
        int stateColor = mProgressingNodeStateTxtColor;
        if(state == NodeStateEnum.FAILURE.getValue()){
            stateColor = mFailureNodeStateTxtColor;
        }else if(state == NodeStateEnum.SUCCESS.getValue()){
            stateColor = mFinishNodeStateTxtColor;
        }
        //字体颜色设置
        mPaint.setColor(stateColor);
        //绘制
        mCanvas.drawText(nodeStateName, node.getPoint().x - nameW / 2 + mNodeRadius, node.getPoint().y - mTextNodeVerticalDistance /2, mPaint);
    }

    /**
     * 画节点日期
     *
     * @param dateStr     日期字符串
     * @param node        当前节点
     * @param isNodeFinish 是否完成
     */
    private void drawNodeDate(String dateStr, Node node, boolean isNodeFinish) {
        //需要长一些，，留出一定空间
        float nameW = mPaint.measureText(dateStr);
        //字号设置
        mPaint.setTextSize(mNodeNameTextSize);
        //字体颜色设置
        mPaint.setColor(getResources().getColor(R.color.gray));
        //绘制
        mCanvas.drawText(dateStr, node.getPoint().x - nameW / 2 + mNodeRadius, node.getPoint().y + mTextNodeVerticalDistance * 2, mPaint);
    }

    /**
     * 节点定位
     **/
    private void initNodes() {
        // The row is split into at most 3 gaps, however many nodes there are.
        int nodesNum = (mNodesNum - 1) >= 3 ? 3 : (mNodesNum - 1);

        //节点排列的水平位
        float nodeWidth = ((mWidth - margin) - mNodeRadius * 2) / (float) nodesNum;
        // Example: with mWidth 1080, margin 300, mNodeRadius 30 and 4 nodes, each gap is (1080 -
        // 300 - 60) / 3 = 240. The nodes sit at x = 150, 390, 630 and 870, and the last drawable
        // ends at 930, leaving 150 on the right; with mHeight 400, y = 200 - 30 - 50 = 120.
        for (int i = 0; i < mNodesNum; i++) {
            Node node = mNodeList.get(i);
            if (i == 0) {
                // All three branches compute the same point: x from the gap width, and y one
                // radius plus an eighth of the height above the vertical middle.
                node.setPoint(new Point((int) nodeWidth * i + margin / 2, mHeight / 2 - mNodeRadius - mHeight / 8));
            } else if (i == mNodesNum - 1) {
                node.setPoint(new Point((int) nodeWidth * i + margin / 2, mHeight / 2 - mNodeRadius - mHeight / 8));
            } else {
                node.setPoint(new Point((int) nodeWidth * i + margin / 2, mHeight / 2 - mNodeRadius - mHeight / 8));
            }
            // Type 1 marks the node at the current index; every other node gets 0.
            if (mCurrNodeNO == i) {
                node.setType(1); //进度点
            } else {
                node.setType(0); //未进行
            }
        }
    }

    private void drawProgressLine() {
        Paint paint = new Paint();
        paint.setColor(mBgColor);
        // Filling with mBgColor covers the whole bitmap, wiping everything from the previous pass
        // before lines and nodes are redrawn.
        mCanvas.drawRect(0, 0, mWidth, mHeight, paint);
        //绘制进度线
        mPaint.setStrokeWidth(mNodeRadius / 4);
        // The stroke is a quarter of the radius by integer division (30 gives 7). Segment i joins
        // node i and i + 1 and takes the finished color only when i is before the current index.
        for (int i = 0; i < mNodeList.size() - 1; i++) {
            // Each line runs at the drawable's vertical center, y + r, from one radius right of
            // node i's drawable (x + 3r) to one radius left of the next (next x - r). With r 30
            // and nodes at 150 and 390, it spans 240 to 360.
            Node node = mNodeList.get(i);
            Node nextNode = mNodeList.get(i + 1);
            if (i < mCurrNodeNO) {
                mPaint.setColor(mFinishProcessLineColor);
            } else {
                mPaint.setColor(mDefaultProcessLineColor);
            }
            //绘制相邻节点间的连线
            mCanvas.drawLine(mNodeRadius * 3 + node.getPoint().x, mNodeRadius + node.getPoint().y,
                    nextNode.getPoint().x - mNodeRadius, nextNode.getPoint().y + mNodeRadius, mPaint);
        }

    }

}
