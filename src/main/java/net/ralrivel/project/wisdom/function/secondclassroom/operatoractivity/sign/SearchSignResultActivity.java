/*
 * Screen for searching sign-in results by name or student number. initData fills mDatas with seven
 * fixed entries and attaches a text watcher, so every edit of the search box calls filterData with
 * the full text. filterData collects the entries that match the text. When at least one entry
 * matches, it installs an item click handler on the list that shows the clicked position. The back
 * icon is wired to onClick, which closes the screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.SignResultEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter.SignResultAdapter;
import net.ralrivel.project.wisdom.function.team.contact.PinyinUtils;

/**
 * 搜索签到结果的界面
 */

public class SearchSignResultActivity extends SubFragmentActivity {

    private EditText mSearchSignResultEt;
    private ListView mSearchSignResultLv;
    private ArrayList<SignResultEntity> mDatas;
    private SignResultEntity mEntity, mEntity1, mEntity2, mEntity3, mEntity4, mEntity5, mEntity6;
    private SignResultAdapter mSearchSignResultAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_search_sign_result);
        initView();
        initData();
    }

    private void initView() {

        mSearchSignResultEt = (EditText) findViewById(R.id.et_sign_result_search);
        mSearchSignResultLv = (ListView) findViewById(R.id.lv_sign_result_search);

        // Passes the activity itself as the listener, so the click arrives in onClick below.
        findViewById(R.id.iv_sign_result_search_back).setOnClickListener(this);
    }

    private void initData() {
        // Fixed sample entries. Two of them share the number 20170939040.
        mDatas = new ArrayList();
        mEntity = new SignResultEntity("赵京东方", "20170939040", true);
        mEntity1 = new SignResultEntity("的", "20170939040", false);
        mEntity2 = new SignResultEntity("水电费", "20170939041", true);
        mEntity3 = new SignResultEntity("各个", "20170939042", false);
        mEntity4 = new SignResultEntity("阿斯蒂芬", "20170939043", true);
        mEntity5 = new SignResultEntity("还让他", "20170939044", false);
        mEntity6 = new SignResultEntity("十多个", "20170939045", true);
        mDatas.add(mEntity);
        mDatas.add(mEntity1);
        mDatas.add(mEntity2);
        mDatas.add(mEntity3);
        mDatas.add(mEntity4);
        mDatas.add(mEntity5);
        mDatas.add(mEntity6);

        mSearchSignResultEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {//搜索框输入后过滤数据
                // Runs after every change, including deletions, so the filter always sees the
                // whole current text.
                filterData(editable.toString());
            }
        });

    }

    /**
     * 根据姓名或学号过滤数据
     *
     * @param filterStr 搜索框中输入的字符
     */
    public void filterData(String filterStr) {
        ArrayList<SignResultEntity> filterData = new ArrayList<>();//搜索到的数据存放处
        // Empty text skips matching altogether, and no click handler is installed.
        if (!TextUtils.isEmpty(filterStr)) {//判断搜索框中是否有字符
            //如果有字符
            filterData.clear();
            for (SignResultEntity mEntityData : mDatas) {
                String str = mEntityData.getName();
                String number=mEntityData.getNumber();
                // Name and pinyin tests compare upper-cased strings, so letter case is ignored.
                // For example, "东" matches "赵京东方" by substring.
                if (str.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1//如果名字中包含接收过来的字符，就添加
                        || PinyinUtils.getPingYin(str).toUpperCase().startsWith(filterStr.toString().toUpperCase())//如果名字的拼音以接收过来的字符开头，也添加
                        || PinyinUtils.converterToFirstSpell(str).toUpperCase().startsWith(filterStr.toString().toUpperCase())
                        || PinyinUtils.getAlpha(str).toUpperCase().startsWith(filterStr.toString().toUpperCase())
                        || number.contains(filterStr)) {
                    filterData.add(mEntityData);
                }
            }
            // The click handler is installed only when the search found at least one entry.
            if (filterData.size() != 0 && filterData != null) {
                mSearchSignResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        //点击item的点击事件，待定
                        Toast.makeText(SearchSignResultActivity.this, "点击了"+i+"项",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Calls the base class first, so its own click handling runs before the back-button case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_sign_result_search_back:
                finish();
                break;

        }
    }
}
