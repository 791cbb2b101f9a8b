/*
 * Shows one offline course activity: its name, an HTML description in a WebView, and the score
 * when the user has attended. onCreate reads the activity id, score and attended flag from the
 * intent, initView formats the score and shows it only when the flag matches BooleanEnum.True, and
 * initData then posts the lookup. The reply goes through the anonymous handler field to
 * offLineActivityHandle, which sets the name, loads the remark HTML and installs a WebViewClient
 * that, once the page finishes, runs a script fitting images to the screen width.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.OffLineActivityEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 线下活动（内嵌web）
 * @ClassName OffLineActivity
 */
public class OffLineActivity extends SubFragmentActivity {
    /**
     * 活动标题
     */
    private TextView mOffLineActivityNameTv;
    /**
     * 成绩
     */
    private TextView mOffLineActivityScoreTv;
    /**
     * 线下活动h5
     */
    private WebView mOffLineActivityContentWv;

    /**
     * 是否已参加
     */
    private int mAttended;
    /**
     * 课堂活动id
     */
    private String mCourseActivityId;
    /**
     * 成绩
     */
    private int mScore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.off_line_activity));
        mCourseActivityId = this.getIntent().getStringExtra("courseActivityId");
        // Both int extras default to 0 when the intent does not carry them.
        mScore = this.getIntent().getIntExtra("score", 0);
        mAttended = this.getIntent().getIntExtra("attended", 0);
        initView();
        initData();
    }

    /**
     * initView:(初始化页面). <br/>
     */
    private void initView() {
        mOffLineActivityNameTv = (TextView) findViewById(R.id.off_line_activity_name_tv);
        mOffLineActivityScoreTv = (TextView) findViewById(R.id.off_line_activity_score_tv);
        mOffLineActivityContentWv = (WebView) findViewById(R.id.off_line_activity_content_wv);
        // The score text is set even when the line ends up hidden.
        mOffLineActivityScoreTv.setText(String.format(getString(R.string.off_line_activity_score), mScore));
        // attended is compared with the int value of BooleanEnum.True; any other value, including
        // a missing extra, hides the score line.
        if (mAttended == BooleanEnum.True.getValue()) {
            mOffLineActivityScoreTv.setVisibility(View.VISIBLE);
        } else {
            mOffLineActivityScoreTv.setVisibility(View.GONE);
        }
    }

    /**
     * 获取接口数据
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseActivityId", mCourseActivityId);
        // The reply goes to the handler field declared below, not to an activity-level
        // handleMessage, and no loading dialog is shown for this request.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.OFF_LINE_GETCOURSEACTIVITY_URI, Configs.VERSION_1, params,
                handler, Vars.OFF_LINE_GETCOURSEACTIVITY_REQUEST, OffLineActivityEntity.class);
    }

    /**
     * 获取课堂活动信息处理
     * @param msg
     */
    private void offLineActivityHandle(Message msg) {
        // A non-zero arg2 marks a failed request, with the error text in obj; the name and content
        // stay empty.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                OffLineActivityEntity entity = (OffLineActivityEntity) msg.obj;
                // A null entity on success leaves the name and the WebView empty.
                if (entity != null) {
                    mOffLineActivityNameTv.setText(entity.getName());//课堂活动名称
                    // The remark is loaded as inline HTML with a UTF-8 charset. The settings below
                    // are applied after the load call, before the page has finished.
                    mOffLineActivityContentWv.loadDataWithBaseURL(null, entity.getRemark(), "text/html", "UTF-8", null);
                    WebSettings webSettings = mOffLineActivityContentWv.getSettings();
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webSettings.setJavaScriptEnabled(true);//支持js交互
                    webSettings.setJavaScriptEnabled(true);
                    // onPageFinished runs once the remark HTML has loaded, so the script below
                    // sees the page's final img elements.
                    mOffLineActivityContentWv.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // 限制图片宽度以适配屏幕
                            mOffLineActivityContentWv
                                    .loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); "
                                            + "for(var i=0;i<objs.length;i++) "
                                            + " {var img = objs[i];"
                                            + "       img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                                            + "}" + "})()");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * message handling and view updates run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
            // 获取线下活动信息
                case Vars.OFF_LINE_GETCOURSEACTIVITY_REQUEST:
                    offLineActivityHandle(msg);
                    break;
                default:
                    break;
            }
        }
    };

}
