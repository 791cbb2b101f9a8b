/*
 * Help screen: while the activity is being created, it shows a loading dialog and posts an
 * asynchronous request tagged with the Android app type. WisdomHttpUtil reports back through the
 * handler with a Message. In that message, arg1 carries the request id Vars.FIND_HELP, and arg2 is
 * 0 on success with obj holding a List<HelpTipEntity>; any other arg2 means failure, with obj
 * holding a String to show. The handler then switches between the list and the no-data panel.
 */
package net.ralrivel.project.wisdom.function.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.entity.HelpTipEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.set.adapter.HelptipListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class SettingHelpActivity extends SubFragmentActivity {
    private RecyclerView mHelpRecyclerView;  //帮助展示列表
    private HelptipListAdapter mHelptipListAdapter;
    private LinearLayout mNodata;
    /**
     * This handler is created as the activity is constructed, so it is bound to the main thread's
     * looper, and the view updates below run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is cancelled before any branch is taken, so it closes on success
            // and on failure alike.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                // 获取帮助列表的请求
                case Vars.FIND_HELP:
                    if (msg.arg2 == 0) {
                        List<HelpTipEntity> resultList = (List<HelpTipEntity>) msg.obj;
                        // Both a null result and an empty list show the no-data panel in place of
                        // the list.
                        if (resultList == null || resultList.isEmpty()) {
                            mHelpRecyclerView.setVisibility(View.GONE);
                            mNodata.setVisibility(View.VISIBLE);
                        } else {
                            mHelpRecyclerView.setVisibility(View.VISIBLE);
                            mNodata.setVisibility(View.GONE);
                            // Each successful response builds a fresh adapter over the returned
                            // list rather than updating an existing one.
                            mHelptipListAdapter = new HelptipListAdapter(SettingHelpActivity.this, resultList);
                            mHelpRecyclerView.setAdapter(mHelptipListAdapter);
                        }
                    } else {
                        String message = (String) msg.obj;
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                    }

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_help);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.setting_help);
        mHelpRecyclerView = (RecyclerView) findViewById(R.id.set_help_RecyclerView);
        AdapterHeightLinearLayoutManager  layoutManager = new AdapterHeightLinearLayoutManager(mHelpRecyclerView.getContext());
        mHelpRecyclerView.setLayoutManager(layoutManager);
        mNodata = (LinearLayout) findViewById(R.id.set_help_nodata);

        Map<String, String> params = new HashMap<>();
        params.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));  //安卓
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The anonymous TypeToken subclass keeps the generic List<HelpTipEntity> type, which
        // erasure would otherwise drop, so the response can be parsed into that list.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HELP_FIND, Configs.VERSION_1, params, handler, Vars.FIND_HELP, new TypeToken<List<HelpTipEntity>>() {
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
