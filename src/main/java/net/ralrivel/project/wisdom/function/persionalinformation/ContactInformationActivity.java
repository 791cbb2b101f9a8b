/*
 * Shows a user's profile (name, gender, birthday, marriage, profession, area) fetched from the
 * server, and lets the signed-in user edit each field through picker pop-ups. onCreate sends the
 * profile request and binds the views. The reply arrives in handler, which fills the text views
 * and, when the profile belongs to someone else, hides the arrows and makes the fields
 * unclickable. Each picker callback updates its text view at once and posts a single-field update
 * whose reply goes to updateHandler, which cancels the loading dialog and toasts on failure. The
 * area click also starts a parse task whose result reaches mHandler and is kept in mProvinceList
 * for later area pickers.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.loop.date.DatePickerPopWin;
import com.lansarix.pickerview.picker.area.ProvincePickerPopWin;
import com.lansarix.pickerview.picker.area.model.ProvinceModel;
import com.lansarix.pickerview.picker.area.utils.ProvinceInfoParserTask;
import com.lansarix.pickerview.picker.area.utils.ProvinceInfoUtils;
import com.lansarix.pickerview.picker.single.SinglePickerPopWin;
import com.lansarix.pickerview.picker.single.model.SingleModel;
import com.lansarix.pickerview.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.GenderEnum;
import net.ralrivel.project.wisdom.dictionary.MarrageEnum;
import net.ralrivel.project.wisdom.dictionary.ProfessionalEnum;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 个人资料
 */
public class ContactInformationActivity extends SubFragmentActivity implements
        View.OnClickListener {
    private ImageView mBack;
    private TextView mSex;
    private TextView mBirthday;
    private TextView mArea;
    private TextView mMarriage;
    /**
     * Created and shown in onCreate and dismissed by handler on any profile reply; the edit flows
     * use LoadingProgressDialog's static show and cancel calls instead of this instance.
     */
    private LoadingProgressDialog mloadingProgressDialog;
    /**
     * 省份名称
     */
    private ArrayList<ProvinceModel> mProvinceList = null;
    /**
     * 省份
     */
    private String mProvince = null;
    /**
     * 地级市
     */
    private String mCity = null;
    /**
     * 县份
     */
    private String mCounty = null;
    /**
     * 手机号
     */
    private String mMobile;
    /**
     * 用户名
     */
    private String mGetUserName;
    /**
     * userId
     */
    private String mUserId;
    /**
     * 用户名
     */
    private TextView mUserName;
    /**
     * 专业
     */
    private TextView mProfession;
    /**
     * 姓名右箭头
     */
    private ImageView mNameImageNext;
    /**
     * 性别右箭头
     */
    private ImageView mSexImageNext;
    /**
     * 生日右箭头
     */
    private ImageView mBirthDayImageNext;
    /**
     * 专业右箭头
     */
    private ImageView mProfessionalImageNext;
    /**
     * 婚姻右箭头
     */
    private ImageView mMarriageImageNext;
    /**
     * 地区右箭头
     */
    private ImageView mAreaImageNext;
    /**
     * 资料
     */
    private TextView mData;
    /**
     * 姓名
     */
    private TextView mNameContent;
    /**
     * 身份
     */
    private int roleType;
    /**
     * Profile returned by the server, set only on a successful profile reply and read right away
     * to fill the views.
     */
    private User entity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_contact_information, null);
        setContentView(true, view);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mloadingProgressDialog = new LoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        // Shown before the request goes out; handler dismisses it when the reply comes back,
        // whether it succeeded or failed.
        mloadingProgressDialog.show();

        // Read once here and used later by handler to choose between its two display branches; the
        // current user is dereferenced directly, so it must already exist when this screen opens.
        roleType = userManager.getCurrentUser().getRoleCode();


        // Any of the three extras may be missing. Only the ones present go into the request, so
        // the server can be asked by id, mobile, username or any mix, and with none present the
        // map is sent empty.
        mUserId = getIntent().getStringExtra("userId");
        mMobile = getIntent().getStringExtra("mobile");
        mGetUserName = getIntent().getStringExtra("username");
        Map<String, String> params = new HashMap<>();
        if (mUserId != null) {
            params.put("userId", mUserId);
        }
        if (mMobile != null) {
            params.put("mobile", mMobile);
        }
        if (mGetUserName != null) {
            params.put("userName", mGetUserName);
        }
        //请求个人资料
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_INFORMATION_URL, Configs.VERSION_1, params, handler, Vars.USER_INFORMATION_REQUEST, new TypeToken<User>() {
        });
        // Views are bound after the request is sent. handler was created on the main thread, so
        // its messages are handled there only after onCreate returns, by which time these fields
        // are set.
        iniaView();

    }

    /**
     * Finds every view and registers this activity as click listener on the back button and the
     * five editable fields; the name row gets no listener. setOnClickListener makes a view
     * clickable, so handler's later setClickable(false) must run after this method to take effect.
     */
    private void iniaView() {
        mBack = (ImageView) findViewById(R.id.contact_information_back_iv);
        mBack.setOnClickListener(this);
        mUserName = (TextView) findViewById(R.id.contact_information_txt);
        mSex = (TextView) findViewById(R.id.sex_contact_information_txt);
        mSex.setOnClickListener(this);
        mBirthday = (TextView) findViewById(R.id.birthday_contact_information_txt);
        mBirthday.setOnClickListener(this);
        mArea = (TextView) findViewById(R.id.area_contact_information_txt);
        mArea.setOnClickListener(this);
        mMarriage = (TextView) findViewById(R.id.marriage_contact_information_txt);
        mMarriage.setOnClickListener(this);
        mProfession = (TextView) findViewById(R.id.professional_contact_information_txt);
        mProfession.setOnClickListener(this);
        mNameImageNext = (ImageView) findViewById(R.id.name_img);
        mSexImageNext = (ImageView) findViewById(R.id.sex_img);
        mBirthDayImageNext = (ImageView) findViewById(R.id.birthday_img);
        mProfessionalImageNext = (ImageView) findViewById(R.id.professional_img);
        mMarriageImageNext = (ImageView) findViewById(R.id.marriage_img);
        mAreaImageNext = (ImageView) findViewById(R.id.region_img);
        mData = (TextView) findViewById(R.id.data_txt);
        mNameContent = (TextView) findViewById(R.id.contact_information_name_txt);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Dispatches by view id. Each of the four single-field edits opens a picker whose callback
        // sets its text view and posts that one field to UPDATE_USER_INFO_URL, with the reply
        // going to updateHandler.
        switch (view.getId()) {
            case R.id.contact_information_back_iv:
                finish();
                break;
            case R.id.sex_contact_information_txt:
                // Ids 1 to 3 are sent as the gender value. handler maps stored values back, 1 and
                // 2 through GenderEnum and anything else to 保密. The picker opens on "3".
                List<SingleModel> list = new ArrayList<>();
                list.add(new SingleModel("1", "男"));
                list.add(new SingleModel("2", "女"));
                list.add(new SingleModel("3", "保密"));
                SinglePickerPopWin wheelPopWin = new SinglePickerPopWin(this, "取消", "确定", "3", list, new SinglePickerPopWin.OnPickCompletedListener() {
                    @Override
                    public void onPickCompleted(String selectedId, String selectedName) {
                        // Static loading dialog, closed by updateHandler's cancelLoadingDialog.
                        LoadingProgressDialog.showLoadingProgressDialog(ContactInformationActivity.this, getString(R.string.common_loading_dialog));
                        Map<String, String> params = new HashMap<>();
                        User user = userManager.getCurrentUser();
                        // Unlike the other edits, a missing current user only leaves out userId
                        // here; the gender update is still sent.
                        if (user != null) {
                            params.put("userId", user.getUserId());
                        }
                        params.put("gender", selectedId);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, params, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                        });
                        // The label is set before any reply arrives, so the screen shows the new
                        // value while the request is still pending.
                        mSex.setText(selectedName);

                    }
                });
                wheelPopWin.showPopWin(ContactInformationActivity.this);
                break;
            case R.id.birthday_contact_information_txt:


                // Years 1900 to 2200, with today's date preselected in
                // DateUtils.DEFAULT_DATE_FORMAT; the dateDesc string the picker returns is both
                // displayed and sent unchanged as the birthday value.
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(ContactInformationActivity.this, new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // The birthday update shows no loading dialog and goes through
                        // Configs.VERSION_3, unlike the other edits.
                        mBirthday.setText(dateDesc);
                        Map<String, String> params = new HashMap<>();
                        // Goes through UserManager.getInstance() and dereferences the current user
                        // directly.
                        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        params.put("birthday", dateDesc);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_3, params, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                        });
                    }
                }).textConfirm("确定")
                        .textCancel("取消")
                        .btnTextSize(16)
                        .viewTextSize(25)
                        .colorCancel(Color.parseColor("#999999"))
                        .colorConfirm(Color.parseColor("#009900"))
                        .minYear(1900)
                        .maxYear(2200)
                        .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date()))
                        .build();
                pickerPopWin.showPopWin(ContactInformationActivity.this);
                break;
            case R.id.area_contact_information_txt:
                // 解析省市县数据文件
                new ProvinceInfoParserTask(this, mHandler).execute();
                // With no parsed province list yet, the picker parses the file itself.
                    // mProvince, mCity and mCounty are passed as the initial selection; this class
                    // only ever leaves them at null.
                    ProvincePickerPopWin pickPopWin = new ProvincePickerPopWin(ContactInformationActivity.this, "取消", "确定", mProvince, mCity, mCounty, mProvinceList, new ProvincePickerPopWin.OnAddressPickCompletedListener() {
                        @Override
                        public void onAddressPickCompleted(String province, String provinceId, String city, String cityId, String county, String countyId) {
                            // The three ids are the only area data sent; the names the user sees
                            // are rebuilt from these ids below.
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", userManager.getCurrentUser().getUserId());
                            params.put("provinceId", provinceId);
                            params.put("cityId", cityId);
                            params.put("countyId", countyId);
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, params, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                            });
                            // matchAddress looks the ids up in mProvinceList to build the
                            // displayed text, so the label depends on whichever list the last
                            // parse task delivered.
                            mArea.setText(ProvinceInfoUtils.matchAddress(ContactInformationActivity.this, provinceId, cityId, countyId, mProvinceList));
                            /*按ID进行匹配*/
                            ProvinceInfoUtils.matchAddress(ContactInformationActivity.this, provinceId, cityId, countyId, mProvinceList);
                        }
                    });
                    pickPopWin.showPopWin(ContactInformationActivity.this);

                break;
            case R.id.professional_contact_information_txt:
                // Eleven profession codes, 1 to 11, are sent as the profession value. handler maps
                // a stored code back through ProfessionalEnum and shows 0 as empty text. The
                // picker opens on "1".
                List<SingleModel> dataList = new ArrayList<SingleModel>();
                dataList.add(new SingleModel("1", "计算机/互联网/通信/电子"));
                dataList.add(new SingleModel("2", "会计/金融/银行/保险"));
                dataList.add(new SingleModel("3", "贸易/消费/制造/营运"));
                dataList.add(new SingleModel("4", "制药/医疗"));
                dataList.add(new SingleModel("5", "广告/媒体"));
                dataList.add(new SingleModel("6", "房地产/建筑"));
                dataList.add(new SingleModel("7", "专业服务/教育/培训"));
                dataList.add(new SingleModel("8", "服务业"));
                dataList.add(new SingleModel("9", "物流/运输"));
                dataList.add(new SingleModel("10", "能源/原材料"));
                dataList.add(new SingleModel("11", "政府/非盈利机构/其他"));
                SinglePickerPopWin wheelPopWin1 = new SinglePickerPopWin(this, "取消", "确定", "1", dataList, new SinglePickerPopWin.OnPickCompletedListener() {
                    @Override
                    public void onPickCompleted(String selectedId, String selectedName) {
                        LoadingProgressDialog.showLoadingProgressDialog(ContactInformationActivity.this, getString(R.string.common_loading_dialog));
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userManager.getCurrentUser().getUserId());
                        params.put("profession", selectedId);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, params, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                        });
                        mProfession.setText(selectedName);

                    }
                });
                wheelPopWin1.showPopWin(ContactInformationActivity.this);
                break;
            case R.id.marriage_contact_information_txt:
                // Codes 1 and 2 are the two marital states and 3 is 保密. handler shows both 3 and 0
                // as 保密 and maps the rest through MarrageEnum.
                List<SingleModel> list4 = new ArrayList<SingleModel>();
                list4.add(new SingleModel("1", "已婚"));
                list4.add(new SingleModel("2", "未婚"));
                list4.add(new SingleModel("3", "保密"));
                SinglePickerPopWin marriageWheelPopWin = new SinglePickerPopWin(this, "取消", "确定", "3", list4, new SinglePickerPopWin.OnPickCompletedListener() {
                    @Override
                    public void onPickCompleted(String selectedId, String selectedName) {
                        LoadingProgressDialog.showLoadingProgressDialog(ContactInformationActivity.this, getString(R.string.common_loading_dialog));
                        LoadingProgressDialog.showLoadingProgressDialog(ContactInformationActivity.this, getString(R.string.common_loading_dialog));
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userManager.getCurrentUser().getUserId());
                        params.put("marriage", selectedId);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, params, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                        });
                        mMarriage.setText(selectedName);

                    }
                });
                marriageWheelPopWin.showPopWin(ContactInformationActivity.this);
                break;
        }
    }

    /**
     * Receives ProvinceInfoParserTask results on the main thread. Message code 256 carries the
     * parsed list in obj, and other codes are ignored. Each area click starts a new parse, so the
     * list is replaced every time. Returning false lets the Handler's own handleMessage run after
     * this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 256:
                    mProvinceList = (ArrayList<ProvinceModel>) msg.obj;
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * 用户信息相应信息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the request code is checked, so every reply closes the dialog.
            mloadingProgressDialog.dismiss();
            // arg1 carries the request code given to sendAsyncPostRequest, and arg2 the result
            // status, where 0 is treated as success.
            switch (msg.arg1) {
                case Vars.USER_INFORMATION_REQUEST:

                    // On failure the lock-down below is skipped, so the fields keep their layout
                    // text and stay clickable.
                    if (msg.arg2 != 0) {
                        String data = (String) msg.obj;
                        Toast.makeText(ContactInformationActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // On success obj holds the User parsed through the TypeToken passed with the
                    // request.
                    entity = (User) msg.obj;
                    User entity1 = userManager.getCurrentUser();
                    // Ownership is judged by username here. A different username hides all six
                    // arrows, disables the five edit fields and titles the page 个人资料. The same
                    // username keeps editing enabled and titles it 我的资料. The branch for other
                    // roles further down compares userId instead.
                    if (!entity1.getUsername().equals(entity.getUsername())) {
                        mNameImageNext.setVisibility(View.GONE);
                        mSexImageNext.setVisibility(View.GONE);
                        mBirthDayImageNext.setVisibility(View.GONE);
                        mAreaImageNext.setVisibility(View.GONE);
                        mProfessionalImageNext.setVisibility(View.GONE);
                        mMarriageImageNext.setVisibility(View.GONE);
                        mBirthday.setClickable(false);
                        mSex.setClickable(false);
                        mArea.setClickable(false);
                        mProfession.setClickable(false);
                        mMarriage.setClickable(false);
                        mData.setText("个人资料");
                    } else {

                        mData.setText("我的资料");
                    }

                    // With roleType 2 the name row stays visible for every profile. Other roles
                    // show it only for the user's own profile.
                    if (roleType == 2) {


                        // Own profile shows the real name. For another user's profile, the nick is
                        // shown when StringUtil.isNotEmpty accepts it, otherwise the real name.
                        if (entity1.getUsername().equals(entity.getUsername())) {
                            mUserName.setText(entity.getRealName());
                        } else {
                            mUserName.setText(StringUtil.isNotEmpty(entity.getNick()) ? entity.getNick() : entity.getRealName() );
                        }


                        // Only gender codes 1 and 2 go through GenderEnum; any other value, such
                        // as 0 or 3, shows 保密.
                        if (entity.getGender() == 1 || entity.getGender() == 2) {
                            mSex.setText(GenderEnum.parse(entity.getGender()).getLabel());
                        } else {
                            mSex.setText("保密");

                        }
                        // Concatenating with "" turns the value into text, so an empty birthday
                        // also falls through to 保密.
                        if (entity.getBirthday() == null || ("" + entity.getBirthday()).isEmpty()) {
                            mBirthday.setText("保密");
                        } else {
                            mBirthday.setText(entity.getBirthday() + "");
                        }

                        // For example, marriage 0 and marriage 3 both display 保密, while 1 or 2
                        // display MarrageEnum's label.
                        if (entity.getMarriage() == 3 || entity.getMarriage() == 0) {
                            mMarriage.setText("保密");
                        } else {
                            mMarriage.setText(MarrageEnum.parse(entity.getMarriage()).getLabel());

                        }
                        // Profession 0 leaves the field blank rather than showing 保密.
                        if (entity.getProfession() == 0) {
                            mProfession.setText("");
                        } else {
                            mProfession.setText(ProfessionalEnum.parse(entity.getProfession()).getLabel());
                        }
                        // Only the province name is checked. Province A, city B and county C give
                        // "A-B-C". A null city or county would be joined as the text "null".
                        if (entity.getProvinceName() == null || entity.getProvinceName().isEmpty()) {
                            mArea.setText("");
                        } else {
                            mArea.setText(entity.getProvinceName() + "-" + entity.getCityName() + "-" + entity.getCountyName());
                        }
                    } else {
                        // Here ownership is checked by userId against the singleton's current
                        // user. Only the user's own profile shows the name and its label; for
                        // others both views are hidden.
                        if (entity.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId())) {
                            mUserName.setVisibility(View.VISIBLE);
                            mNameContent.setVisibility(View.VISIBLE);
                            mUserName.setText(entity.getRealName());

                        } else {
                            mUserName.setVisibility(View.GONE);
                            mNameContent.setVisibility(View.GONE);
                        }
                        // The remaining fields use the same mapping as the roleType 2 branch.
                        if (entity.getGender() == 1 || entity.getGender() == 2) {
                            mSex.setText(GenderEnum.parse(entity.getGender()).getLabel());
                        } else {
                            mSex.setText("保密");

                        }
                        if (entity.getBirthday() == null || ("" + entity.getBirthday()).isEmpty()) {
                            mBirthday.setText("保密");
                        } else {
                            mBirthday.setText(entity.getBirthday() + "");
                        }

                        if (entity.getMarriage() == 3 || entity.getMarriage() == 0) {
                            mMarriage.setText("保密");
                        } else {
                            mMarriage.setText(MarrageEnum.parse(entity.getMarriage()).getLabel());

                        }
                        if (entity.getProfession() == 0) {
                            mProfession.setText("");
                        } else {
                            mProfession.setText(ProfessionalEnum.parse(entity.getProfession()).getLabel());
                        }
                        if (entity.getProvinceName() == null || entity.getProvinceName().isEmpty()) {
                            mArea.setText("");
                        } else {
                            mArea.setText(entity.getProvinceName() + "-" + entity.getCityName() + "-" + entity.getCountyName());
                        }


                    }


                    break;
            }
        }
    };

    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Cancels the static dialog shown by the gender, profession and marriage callbacks.
            // The birthday and area edits never show one.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.UPDATE_USER_INFO_REQUEST:

                    // Failure only shows a toast. The label already set in the picker callback
                    // stays on screen.
                    if (msg.arg2 != 0) {
                        String data = (String) msg.obj;
                        Toast.makeText(ContactInformationActivity.this, "更改信息失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;

            }
        }
    };


}
