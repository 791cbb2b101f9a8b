/*
 * Shows the signed-in user's profile (name, signature, gender and area) and lets the user edit the
 * last three. On create it sets up the views, posts the stored user name and password to the login
 * endpoint to fetch a fresh User, and starts a background parse of the province list. Each edit
 * opens a dialog or picker, then posts the changed field with the userId to the user-modify
 * endpoint. Results come back on main-thread handlers that switch on msg.arg1 and treat arg2 == 0
 * as success. The area picker opens only after the province list has arrived on mHandler.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.picker.area.ProvincePickerPopWin;
import com.lansarix.pickerview.picker.area.model.ProvinceModel;
import com.lansarix.pickerview.picker.area.utils.ProvinceInfoParserTask;
import com.lansarix.pickerview.picker.area.utils.ProvinceInfoUtils;
import com.lansarix.pickerview.picker.single.SinglePickerPopWin;
import com.lansarix.pickerview.picker.single.model.SingleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.dictionary.GenderEnum;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 个人信息界面
 */
public class PersionalInformationNewActivity extends SubFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout mSexLl;
    private LinearLayout mAreaLl;
    private LinearLayout mSignLl;
    private EditText signalEt;
    private AlertDialog mSignalDialog;
    private TextView mUserName;
    private TextView mSignal;
    private TextView mSex;
    private TextView mArea;
    private AlertDialog mSexDialog;
    /**
     * Gender choices for the wheel picker: id "1" is man, "2" is woman and "3" is secret, with
     * labels from string resources; the picker's selected id is sent as the gender value.
     */
    List<SingleModel> sexList;
    /**
     * Profile returned by the login request; the views are filled from it.
     */
    private User entity;
    private User user;
    private User updateEntity;
    /**
     * Signature text from the latest confirm press in the signature dialog; upDateHandler reads it
     * to decide whether to close the dialog and show the new text.
     */
    private String signalName;

    /**
     * 省，市，区的list数据
     */
    private ArrayList<ProvinceModel> mProvinceList = null;
    private String mProvince = null;//最后打开popwin的时候，默认选中的地址
    private String mCity = null;
    private String mCounty = null;

    /**
     * Receives the login response sent by iniaData. On success msg.obj is the User; on failure it
     * is a String and only a generic toast is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is cancelled first, so it closes on success, on failure and on
            // any other arg1.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.LOGIN_REQUEST:
                    if (msg.arg2 == 0) {
                        entity = (User) msg.obj;
                        if (StringUtil.isEmpty(entity.getRealName())) {
                            mUserName.setText(" ");
                        } else {
                            mUserName.setText(entity.getRealName());
                        }
                        if (StringUtil.isEmpty(entity.getSignature())) {
                            mSignal.setText(getString(R.string.infomation_new_nothing_is_writed));
                        } else {
                            mSignal.setText(entity.getSignature());
                        }
                        //判断这里的性别状态，
                        if (entity.getGender() == 3
                                || entity.getGender() == 0) {
                            mSex.setText(getString(R.string.infomation_new_secret));
                        } else {
                            mSex.setText(GenderEnum.parse(entity.getGender()).getLabel());
                        }
                        if (entity.getProvinceName() == null || entity.getProvinceName().isEmpty()) {
                            mArea.setText(getString(R.string.infomation_new_please_select_area));
                        } else {
                            // The three names are joined with dashes and cut to 10 characters plus
                            // "...", e.g. "Guangdong-Shenzhen-Nanshan" (26 characters) becomes
                            // "Guangdong-...".
                            String area = entity.getProvinceName() + "-" + entity.getCityName() + "-" + entity.getCountyName();
                            if (area.length() > 10) {
                                area = area.substring(0, 10) + "...";
                            }
                            mArea.setText(area);
                        }
                    } else {
                        String returnMsg = (String)msg.obj;
                        Toast.makeText(PersionalInformationNewActivity.this, getString(R.string.infomation_new_get_infomation_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the result of ProvinceInfoParserTask; a message whose what is 256 carries the
     * parsed list. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 256:
                    // Until this assignment runs, mProvinceList is null and ChooseArea does
                    // nothing when the area row is tapped.
                    mProvinceList = (ArrayList<ProvinceModel>) msg.obj;
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 用于更新签名和性别信息的handler
     */
    private Handler upDateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                // Both signature and gender updates report here. The signature branch runs only
                // when signalName holds text, so a gender change made after a signature edit also
                // runs it again with the last signature.
                case Vars.USER_MODIFY_REQUREST:
                    if (msg.arg2 == 0) {
                        updateEntity = (User) msg.obj;
                        if (StringUtil.isNotEmpty(signalName)) {
                            mSignalDialog.dismiss();
                            mSignal.setText(signalName);
                            //更新userManager里面的数据
                            userManager.getCurrentUser().setSignature(signalName);
                        }

                    } else {
                        String returnMsg = (String)msg.obj;
                        Toast.makeText(PersionalInformationNewActivity.this, getString(R.string.update_info_fail), Toast.LENGTH_SHORT).show();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles the area update. Success needs no action because ChooseArea has already set the
     * label. On failure the server message is shown before the failure text, and the label set at
     * pick time stays.
     */
    private Handler updateAreaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.USER_MODIFY_REQUREST:
                    if (msg.arg2 != 0) {
                        String returnMsg = (String)msg.obj;
                        Toast.makeText(PersionalInformationNewActivity.this, returnMsg + getString(R.string.update_info_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before iniaData, because the login response writes into the views that
        // initView looks up.
        setContentView(true, R.layout.persional_new_information);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        initView();
        iniaData();
        // Parses the province data in the background and posts the list to mHandler when it is
        // done.
        new ProvinceInfoParserTask(this, mHandler).execute();
    }

    /**
     * 实例化控件
     */
    private void initView() {
        mSexLl = (LinearLayout) findViewById(R.id.ll_persional_new_sex);
        mSex = (TextView) findViewById(R.id.tv_persional_new_sex);
        mSexLl.setOnClickListener(this);
        mAreaLl = (LinearLayout) findViewById(R.id.ll_persional_new_area);
        mArea = (TextView) findViewById(R.id.tv_persional_new_area);
        mAreaLl.setOnClickListener(this);
        mSignLl = (LinearLayout) findViewById(R.id.ll_persional_new_sign);
        mSignal = (TextView) findViewById(R.id.tv_persional_new_sign);
        mSignLl.setOnClickListener(this);
        mUserName = (TextView) findViewById(R.id.tv_persionl_new_name);
        mUserName.setOnClickListener(this);
        //性别数据
        sexList = new ArrayList<>();
        sexList.add(new SingleModel("1", getString(R.string.infomation_new_man)));
        sexList.add(new SingleModel("2", getString(R.string.infomation_new_woman)));
        sexList.add(new SingleModel("3", getString(R.string.infomation_new_secret)));
    }

    /**
     * 初始化数据
     */
    private void iniaData() {
        user = UserManager.getInstance().getCurrentUser();
        Map<String, String> params = new HashMap<String, String>();
        // If there is no current user, no request is sent and the labels keep their layout text.
        User user = userManager.getCurrentUser();
        if (user != null) {
            // The stored credentials are sent to the login endpoint. This re-authenticates and
            // returns the full profile in one call.
            params.put("userName", user.getUsername());
            params.put("password", user.getPassword());
            params.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));

            // The TypeToken tells the HTTP helper to turn the response into a User, which arrives
            // as msg.obj on handler with arg1 set to LOGIN_REQUEST.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LOGIN_URI, Configs.VERSION_1, params,
                    handler,
                    Vars.LOGIN_REQUEST, new TypeToken<User>() {
                    });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the signature, gender and area rows lead anywhere. The name view has this
            // listener too, but its id falls through to default.
            case R.id.ll_persional_new_sign:
                signUpdateDialog();
                break;
            case R.id.ll_persional_new_sex:
                ChooseSex();
                break;
            case R.id.ll_persional_new_area:
                //获取地址数据
                ChooseArea();
                break;
            default:
                break;
        }
    }

    /**
     * 改变签名信息
     */
    private void ChangeSign() {
        // Reads the field from the most recently built dialog, because signUpdateDialog replaces
        // signalEt each time it opens.
        signalName = signalEt.getText().toString();
        // Allows one or more characters that are CJK ideographs U+4E00–U+9FA5, ASCII letters,
        // digits, ASCII or full-width parentheses, or a backslash. For example "Hi(2)" matches,
        // while "Hi there" fails on the space.
        Boolean sureNick = Pattern.compile(
                "^[\\u4e00-\\u9fa5a-zA-Z\\(\\)\\（\\）\\d\\\\]+$").matcher(
                signalName).matches();

        // The empty check comes before the pattern check, so an empty field shows the "please
        // sign" toast and not the special-character one.
        if (StringUtil.isNotEmpty(signalName)) {
            if (sureNick) {
                LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationNewActivity.this,
                        this.getString(R.string.common_loading_dialog));
                Map<String, String> signalParams = new HashMap<String, String>();
                signalParams.put("userId", userManager.getCurrentUser().getUserId());
                signalParams.put("signature", signalName);
                List<String> ignoreParamList = new ArrayList<String>(1);
                // The signature key goes into the list passed to the HTTP helper as
                // ignoreParamList, apart from the other parameters.
                ignoreParamList.add("signature");

                // The result goes to upDateHandler, which closes the dialog and updates the label
                // only on success. On failure the dialog stays open for another try.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_MODIFY_URI, Configs.VERSION_1, signalParams,
                        ignoreParamList, upDateHandler, Vars.USER_MODIFY_REQUREST, new TypeToken<User>() {
                        });
            } else {
                Toast toast = Toast.makeText(PersionalInformationNewActivity.this, getString(R.string.infomation_new_no_special_word), Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            Toast.makeText(PersionalInformationNewActivity.this, getString(R.string.infomation_new_sign_please), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 个性签名的对话框
     */
    private void signUpdateDialog() {
        // Each call inflates a fresh layout and builds a new dialog, replacing mSignalDialog and
        // signalEt, so ChangeSign and upDateHandler always work on the dialog shown last.
        View root = View.inflate(this, R.layout.persional_formation_signal_dialog, null);
        Button mSure = (Button) root.findViewById(R.id.update_signal_sure_bt);
        Button mCancel = (Button) root.findViewById(R.id.update_name_signal_cancel_bt);
        signalEt = (EditText) root.findViewById(R.id.persional_information_update_signal_et);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mSignalDialog = builder.create();
        mSignalDialog.setView(root, 0, 0, 0, 0);
        mSignalDialog.show();
        // With cancelable off, a touch outside does not close the dialog, so it closes only
        // through the key listener below or the buttons.
        mSignalDialog.setCancelable(false);

        mSignalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed and closes the dialog. Other keys return false so the
                // text field still gets normal input.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog stays open here; upDateHandler closes it only after a successful
                // update.
                ChangeSign();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSignalDialog.dismiss();
            }
        });
    }


    /**
     * 地址选择器
     */
    private void ChooseArea() {
        // Does nothing until the background parse has delivered the province list.
        if (mProvinceList != null) {
            // mProvince, mCity and mCounty are passed as the initial selection; they start as
            // null.
            ProvincePickerPopWin pickPopWin = new ProvincePickerPopWin(this, getString(R.string.infomation_new_cancle),
                    getString(R.string.infomation_new_sure), mProvince, mCity, mCounty, mProvinceList,
                    new ProvincePickerPopWin.OnAddressPickCompletedListener() {
                        @Override
                        public void onAddressPickCompleted(String province, String provinceId,
                                                           String city, String cityId,
                                                           String county, String countyId) {
                            LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationNewActivity.this,
                                    getString(R.string.common_loading_dialog));
                            Map<String, String> areaParams = new HashMap<String, String>();
                            // Only the three area ids are sent. The server works from the ids,
                            // while the label below is built locally from the same ids.
                            areaParams.put("userId", userManager.getCurrentUser().getUserId());
                            areaParams.put("provinceId", provinceId);
                            areaParams.put("cityId", cityId);
                            areaParams.put("countyId", countyId);
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_MODIFY_URI, Configs.VERSION_1, areaParams,
                                    updateAreaHandler, Vars.USER_MODIFY_REQUREST, new TypeToken<User>() {
                                    });
                            // 更新界面
                            mArea.setText(ProvinceInfoUtils.matchAddress(PersionalInformationNewActivity.this, provinceId, cityId, countyId,mProvinceList));
                        }
                    });
            pickPopWin.showPopWin(this);
        }
    }

    /**
     * Opens a wheel picker over sexList with id "3" preselected, posts the chosen id as gender,
     * and sets the label at once to the chosen name.
     */
    private void ChooseSex() {
        SinglePickerPopWin sexWheelPopWin = new SinglePickerPopWin(this, getString(R.string.infomation_new_cancle),
                getString(R.string.infomation_new_sure), "3", sexList, new SinglePickerPopWin.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String selectedId, String selectedName) {
                LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationNewActivity.this,
                        getString(R.string.common_loading_dialog));
                Map<String, String> sexParams = new HashMap<String, String>();
                // If there is no current user, the request is still sent, but with only the gender
                // key.
                if (userManager.getCurrentUser() != null) {
                    sexParams.put("userId", userManager.getCurrentUser().getUserId());
                }
                sexParams.put("gender", selectedId);
                // The gender result goes to the same handler as the signature update, which closes
                // the loading dialog and shows a toast on failure.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_MODIFY_URI, Configs.VERSION_1, sexParams,
                        upDateHandler, Vars.USER_MODIFY_REQUREST, new TypeToken<User>() {
                        });
                mSex.setText(selectedName);
            }

        });

        sexWheelPopWin.showPopWin(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes whichever dialog reference is set, then closes the activity. Returning true
        // stops the default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSignalDialog != null) {
                mSignalDialog.dismiss();
            } else if (mSexDialog != null) {
                mSexDialog.dismiss();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

}
