/*
 * Lists the members of the signed-in user's organization, without that user, fetched by an
 * asynchronous POST that carries the organization id and current role code. initView builds the
 * list and search bar and sends the first request behind a loading dialog, and onResume sends the
 * same request again. Each reply reaches the handler, which dismisses the dialog and either toasts
 * the error or builds a new adapter from the list. Tapping the search bar opens the shared search
 * screen, and vertical swipes on the list show or hide that bar.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.DepartmentEntity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.team.Adapter.DepartmentAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ActivityDepartment extends SubFragmentActivity implements View.OnClickListener, View.OnTouchListener {

    private ListView mListView;
    private RelativeLayout mSearch;
    private UserManager mUserManager;
    /**
     * Raw screen Y of the last ACTION_DOWN, or of the last short swipe, used by onTouch to measure
     * swipe distance.
     */
    private int mLastMotionY;
    private DepartmentAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_department);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        mUserManager = UserManager.getInstance();
        setHeaderTitle(mUserManager.getCurrentUser().getOrgaName());
        initView();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.department_lv);
        mListView.setOnTouchListener(this);
        mSearch = (RelativeLayout) findViewById(R.id.my_department_search_rel);
        mSearch.setOnClickListener(this);


        // onResume runs right after onCreate, so on first display this request and the one in
        // onResume both go out; the handler treats each reply the same way.
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        Map<String, String> signalParams = new HashMap<String, String>();
        signalParams.put("orgaId", userManager.getCurrentUser().getOrgaId());
        signalParams.put("roleType", userManager.getCurrentUser().getCurrentRoleCode() + "");
        // The reply is posted to hanlder with arg1 set to Vars.FIND_OTS_USERS_URI; the TypeToken
        // tells the helper to parse the body as a list of DepartmentEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_OTS_USERS_URI,
                Configs.VERSION_1, signalParams, hanlder, Vars.FIND_OTS_USERS_URI, new TypeToken<List<DepartmentEntity>>() {
                });
    }

    private Handler hanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed on every reply, success or failure, before the request code is checked.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.FIND_OTS_USERS_URI:
                    // Non-zero arg2 marks a failed request whose obj is the error text; zero means
                    // obj is the parsed member list.
                    if (msg.arg2 != 0) {
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(ActivityDepartment.this, errorMsg, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        List<DepartmentEntity> list = (List<DepartmentEntity>) msg.obj;
                        // The current user is not listed among the department members
                        Iterator<DepartmentEntity> it = list.iterator();
                        while (it.hasNext()) {
                            DepartmentEntity entity = it.next();
                            if (entity.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId())) {
                                it.remove();
                            }
                        }
                        // A new adapter is created for each reply, so the list shows the latest
                        // response.
                        mAdapter = new DepartmentAdapter(ActivityDepartment.this, list, mListView);
                        mListView.setAdapter(mAdapter);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
         // Refreshes the member list each time the screen returns to the foreground.
         Map<String, String> signalParams = new HashMap<String, String>();
        signalParams.put("orgaId", userManager.getCurrentUser().getOrgaId());
        signalParams.put("roleType", userManager.getCurrentUser().getCurrentRoleCode() + "");
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_OTS_USERS_URI,
                Configs.VERSION_1, signalParams, hanlder, Vars.FIND_OTS_USERS_URI, new TypeToken<List<DepartmentEntity>>() {
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.my_department_search_rel:
                Intent intent = new Intent(this,SearchActivity.class);
                intent.putExtra("search_type",5);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Show the search bar on a downward swipe of the list, hide it on an upward swipe
        boolean flag = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Only the distance between DOWN and UP counts, since MOVE is ignored; for example,
            // lifting 80 px below the down point gives deltaY = 80 and shows the search bar, while
            // -80 hides it.
            case MotionEvent.ACTION_UP:
                int y = (int) event.getRawY();
                int deltaY = y - mLastMotionY;
                if (deltaY > 6 && deltaY < -6) {
                    flag = true;
                } else if (deltaY > 60) {
                    if (v.getId() == R.id.department_lv) {
                        mSearch.setVisibility(View.VISIBLE);
                    }
                } else if (deltaY < -60) {
                    if (v.getId() == R.id.department_lv) {
                        mSearch.setVisibility(View.GONE);
                    }
                } else {
                    // Swipes of 60 px or less in either direction move the reference point to
                    // where the finger lifted.
                    mLastMotionY = y;
                }
                break;
        }
        // When flag is false the event is not consumed, so the ListView still handles the touch
        // and scrolls.
        return flag;
    }
}
