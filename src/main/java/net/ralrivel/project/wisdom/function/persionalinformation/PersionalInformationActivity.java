/*
 * Shows the signed-in user's profile and lets each field be edited in place. onCreate binds the
 * labels, then iniaData posts one request whose User reply is spread across the labels by the
 * handler field. Each editable label opens a picker or dialog through onClick. Its callback posts
 * a single-field update to the user-info endpoint: the area reply lands in updateAreaHandler and
 * every other reply in updateHandler. Avatar changes run as a chain of activity results (gallery
 * pick or camera shot, then CropImageActivity, then the cropped file decoded into the photo view).
 * Fields such as signalName, mNickNameContent, gender and marrageNum carry a choice from the click
 * that sends it to the handler that applies the reply.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.GenderEnum;
import net.ralrivel.project.wisdom.dictionary.MarrageEnum;
import net.ralrivel.project.wisdom.dictionary.ProfessionalEnum;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.persionalinformation.datepickerdialog.DateTimePickDialogUtil;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.CropImageActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.ModifyAvatarDialog;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 个人信息
 */
public class PersionalInformationActivity extends SubFragmentActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private String TAG = "PersonalCenterActivity";
    private TextView mPhoneNumber,mSex,mBirthday,mNickName,mSignal,mArea,
            mUserName,mHongXinNumber,mHongxinText, mMarriage, mProfessional;
    private RelativeLayout mHeadImg;
    private RoundedImageView mHead;
    private AlertDialog mPhoneNumberDialog, mSexDialog, birthdayDialog,mSignalDialog,mNickNameDialog,
            mProfessionalDialog, mMarriageDialog;
    private RadioButton mMan,mWoman;
    private String mGenderTxt, mMarrageTxt;
    private EditText phoneNumberEt,nickNameEt,signalEt,nameEt;
    private int checkedId;
    private ImageView mPhotoImg;
    private Button mSure;
    /**
     * Request code used by the area branch of onActivityResult, which treats a result code of
     * CONSULT_DOC_CAMERA (1000 + 1 = 1001) under this request as a picked area, not as a camera
     * shot.
     */
    public static final int CONSULT_DOC_PICTURE = 1000;
    public static final int CONSULT_DOC_CAMERA = CONSULT_DOC_PICTURE + 1;
    private String signalName;
    private String mNickNameContent;
    private User entity, updateEntity;
    private Spinner spinner;
    private View professionalRoot, marrageRoot;
    private int profession;
    private ArrayAdapter<String> adapter;
    /**
     * Camera output file name, set in doGoToPhone just before the camera starts and read back in
     * the FLAG_CHOOSE_PHONE branch. Being static, it outlives a recreated activity instance for as
     * long as the process lives.
     */
    private static String localTempImageFileName = "";
    /**
     * Request codes of the avatar chain: 5 for the gallery pick, 6 for the camera shot and 7 for
     * the cropped image coming back from CropImageActivity.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final int FLAG_MODIFY_FINISH = 7;
    /**
     * Read once when the class is loaded, so the two paths below are fixed for the life of the
     * process.
     */
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    /**
     * Camera shots land in <external storage>/wisdom/headerImg/images/screenshots, which
     * doGoToPhone creates when it is missing.
     */
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    private View root;
    private int showYear;
    /**
     * Both flags are set to true once sexRadioButton or marrageRadioButton has read a choice from
     * its dialog radios.
     */
    private boolean isUpdateGender = false,isUpdateMarrage = false;
    private AlertDialog dialog;
    /**
     * doSexDialog and professionalDialog set these to false when they build their dialogs, and
     * sexRadioButton sets createSexDialog back to true.
     */
    private boolean createSexDialog = true,createProfessionalDialog = true;
    /**
     * Enum values turned into strings by sexRadioButton and marrageRadioButton, then sent by the
     * confirm-button cases. They stay null until a checked radio has been read.
     */
    private String gender = null, marrageNum = null;
    /**
     * Nine labels for the spinner in professionalDialog, where position p maps to profession code
     * p + 1. For example, position 3 (制药/医疗) sends 4. The wheel picker in onClick builds its own
     * eleven-entry list with its own ids.
     */
    private static final String[] professionNames = {"计算机/互联网/通信/电子","会计/金融/银行/保险",
            "贸易/消费/制造/营运","制药/医疗","广告/媒体","房地产/建筑","专业服务/教育/培训",
            "能源/原材料","政府/非盈利机构/其他"};
    /**
     * Stays null until mHandler receives message 256 from ProvinceInfoParserTask.
     */
    private ArrayList<ProvinceModel> mProvinceList = null;
    /**
     * Filled only from the extras of an area result in onActivityResult.
     */
    private String mProvinceName;// 省份名称
    private String mCityName;// 市名称
    private String mCountyName;// 区名称
    /**
     * Passed to ProvincePickerPopWin as its preselected province, city and county. All three start
     * null.
     */
    private String mProvince = null;
    private String mCity = null;
    private String mCounty = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persional_information);
        setControlVisible(8, 0, 8, 0, 8, 8);
        setHeaderTitle(R.string.persionla_information);
        // This loading dialog stays up until handler receives the profile reply and cancels it as
        // its first step.
        LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this, getString(R.string.common_loading_dialog));
        // iniaView must run before iniaData, because iniaData may hide mHongXinNumber and
        // mHongxinText and needs them already bound.
        iniaView();//初始化控件
        iniaData();
    }

    //初始化数据
    private void iniaData() {
        String tenantCode = TenantManager.getInstance().getCurrentTenantCode();
        // The Hongxin number row and its label are hidden when the current tenant's
        // showHongXinNumber() returns false.
        if(!TenantManager.getInstance().getCurrentTenant().showHongXinNumber()) {
            mHongXinNumber.setVisibility(View.GONE);
            mHongxinText.setVisibility(View.GONE);
        }
        // With no current user nothing is requested, and every label keeps its layout text.
        Map<String, String> params = new HashMap<String, String>();
        User user = userManager.getCurrentUser();
        if (user != null) {
            params.put("userId", user.getUserId());
            params.put("userName", user.getUsername());
            // The reply arrives on handler with arg1 set to USER_INFORMATION_REQUEST. The
            // TypeToken names User as the expected reply type.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_INFORMATION_URL,
                    Configs.VERSION_1,
                    params,
                    handler,
                    Vars.USER_INFORMATION_REQUEST,
                    new TypeToken<User>() {
                    });
        }
    }

    //初始化view
    private void iniaView() {
        mPhotoImg = (ImageView) findViewById(R.id.personal_information_picture_img);
        mPhotoImg.setOnClickListener(this);
        mUserName = (TextView) findViewById(R.id.name_infronation_txt);
        mUserName.setOnClickListener(this);
        mNickName = (TextView) findViewById(R.id.nickname_information_txt);
        mNickName.setOnClickListener(this);
        mHongXinNumber = (TextView) findViewById(R.id.hongxinnumber_information_txt);
        mHongXinNumber.setOnClickListener(this);
        mHongxinText = (TextView) findViewById(R.id.hongxinnumber_txt);
        mSignal = (TextView) findViewById(R.id.signature_information_txt);
        mSignal.setOnClickListener(this);
        mPhoneNumber = (TextView) findViewById(R.id.phone_information_txt);
        mPhoneNumber.setOnClickListener(this);
        mSex = (TextView) findViewById(R.id.sex_information_txt);
        mSex.setOnClickListener(this);
        mBirthday = (TextView) findViewById(R.id.birthday_information_txt);
        mBirthday.setOnClickListener(this);
        mArea = (TextView) findViewById(R.id.area_information_txt);
        mArea.setOnClickListener(this);

        mMan = (RadioButton) findViewById(R.id.persional_information_man_rb);
        mWoman = (RadioButton)findViewById(R.id.persional_information_woman_rb);
        mMarriage = (TextView)findViewById(R.id.marriage_information_txt);
        mMarriage.setOnClickListener(this);
        mHeadImg = (RelativeLayout) findViewById(R.id.personal_information_picture_img_rel);
        mHeadImg.setOnClickListener(this);

        mProfessional = (TextView)findViewById(R.id.region_information_txt);
        mProfessional.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //头像Rel
            case R.id.personal_information_picture_img_rel://选择相册图片或拍照
                choosePicture();
                break;
            case R.id.update_nickname_sure_bt://修改昵称保存
                // Stored before the request so updateHandler can show it on success. updateHandler
                // does not clear it, so every later successful update of any field writes this
                // nickname back to the label. No emptiness check runs on this path.
                mNickNameContent = nickNameEt.getText().toString();
                // Only the button's background changes while the request runs. updateHandler
                // dismisses the dialog, and only when the SDK update succeeded and a server reply
                // arrives.
                mSure.setBackgroundResource(R.color.transparent_pray);
                LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                        getString(R.string.common_loading_dialog));
                // updateRemoteNick updates the chat SDK profile first and sends the server update
                // only if that succeeds.
                updateRemoteNick(mNickNameContent);
                break;
            case R.id.update_nickname_cancel_bt://修改昵称取消
                mNickNameDialog.dismiss();
                break;
            case R.id.update_signal_sure_bt://修改个性签名
                signalName = signalEt.getText().toString();
                // Accepts one or more characters from these sets: CJK ideographs U+4E00 to U+9FA5,
                // ASCII letters, ASCII digits, ASCII or full-width parentheses, and backslashes.
                // For example, 签名(abc)123 matches, while hello world fails on the space, as would
                // any comma or other punctuation.
                Pattern patten = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z\\(\\)\\（\\）\\d\\\\]+$");
                Boolean isName = patten.matcher(signalName).matches();
                // The emptiness check is tested before the pattern result is used. An empty entry
                // therefore gets the 请输入签名 toast rather than the illegal-character one, even
                // though the pattern also rejects it.
                if (StringUtil.isNotEmpty(signalName)) {
                    if(isName) {
                        LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                                getString(R.string.common_loading_dialog));
                        // signalName stays set while this request runs. On success updateHandler
                        // uses it to close the dialog, update the label and the cached user; it is
                        // cleared on success and on failure.
                        Map<String, String> signalParams = new HashMap<String, String>();
                        signalParams.put("userId", userManager.getCurrentUser().getUserId());
                        signalParams.put("signature", signalName);
                        List<String> ignoreParamList = new ArrayList<String>(1);
                        ignoreParamList.add("signature");
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                                Configs.VERSION_1,
                                signalParams,
                                ignoreParamList,
                                updateHandler,
                                Vars.UPDATE_USER_INFO_REQUEST,
                                new TypeToken<User>() {
                                });
                    }else{
                        // Clearing signalName keeps a later successful reply from applying the
                        // rejected text. The signature dialog stays open for another try.
                        signalName = null;
                        Toast.makeText(PersionalInformationActivity.this, "不能输入非法的字符！", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(PersionalInformationActivity.this, "请输入签名", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.update_name_signal_cancel_bt://修改个性签名取消
                mSignalDialog.dismiss();
                break;

            //photo
            case R.id.personal_information_picture_img://选择照片修改，照相修改头像
                choosePicture();
                break;

            //NINCK NAME
            case R.id.nickname_information_txt://修改昵称
                changeNickNameDialog();
                break;

            //签名
            case R.id.signature_information_txt://修改个性签名
                signUpdateDialog();
                break;

            //性别
            case R.id.sex_information_txt://选择性别
                // Ids 1 to 3 are sent unchanged as the gender value. The "3" passed to the picker
                // below is the id of the 保密 entry.
                List<SingleModel> sexList = new ArrayList<SingleModel>();
                sexList.add(new SingleModel("1","男"));
                sexList.add(new SingleModel("2","女"));
                sexList.add(new SingleModel("3","保密"));
                SinglePickerPopWin sexWheelPopWin = new SinglePickerPopWin(this, "取消","确定","3", sexList, new SinglePickerPopWin.OnPickCompletedListener() {
                    @Override
                    public void onPickCompleted(String selectedId, String selectedName) {
                        LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                                getString(R.string.common_loading_dialog));
                        Map<String, String> sexParams = new HashMap<String, String>();
                        User user = userManager.getCurrentUser();
                        if (user != null) {
                            sexParams.put("userId", user.getUserId());
                        }
                        // userId is added only when a current user exists, but gender is sent
                        // either way. The label is set at once, before any reply, and
                        // updateHandler leaves it as is if the update fails.
                        sexParams.put("gender", selectedId);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                                Configs.VERSION_1,
                                sexParams,
                                updateHandler,
                                Vars.UPDATE_USER_INFO_REQUEST,
                                new TypeToken<User>() {
                                });
                        mSex.setText(selectedName);
                    }
                });
                sexWheelPopWin.showPopWin(this);
                break;

            //生日
            case R.id.birthday_information_txt://选择生日
                // The birthday reply uses 589862 like the other profile updates.
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // The label changes before the request. This path shows no loading dialog,
                        // yet updateHandler still calls cancelLoadingDialog when the reply
                        // arrives.
                        mBirthday.setText(dateDesc);

                        // dateDesc goes to the server exactly as the picker formatted it, the same
                        // string the label now shows. The picker opens on today's date, formatted
                        // with DateUtils.DEFAULT_DATE_FORMAT, within years 1900 to 2200.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        params.put("birthday", dateDesc);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, params, updateHandler,
                                Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                });
                    }
                }).textConfirm("确定") //text of confirm button
                        .textCancel("取消") //text of cancel button
                        .btnTextSize(16) // button text size
                        .viewTextSize(25) // pick view text size
                        .colorCancel(Color.parseColor("#999999"))//color of cancel button
                        .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                        .minYear(1900) //min year in loop
                        .maxYear(2200) // max year in loop
                        .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())) // date chose when init popwindow
                        .build();
                pickerPopWin.showPopWin(this);
                break;

            //所在区域
            case R.id.area_information_txt://选择所在区域
                // A new parse starts on every tap. While mProvinceList is still null the picker
                // parses the file itself, and the label below reads mProvinceList once it is set.
                new ProvinceInfoParserTask(this,  mHandler).execute();
                    // This click and mHandler both run on the main thread, so the list from the
                    // parse just started cannot arrive before this constructor reads
                    // mProvinceList. The first tap passes null, and later taps pass the list from
                    // an earlier parse.
                    ProvincePickerPopWin pickPopWin = new ProvincePickerPopWin(this, "取消", "确定",mProvince,mCity,mCounty,mProvinceList, new ProvincePickerPopWin.OnAddressPickCompletedListener() {
                        @Override
                        public void onAddressPickCompleted(String province, String provinceId, String city, String cityId, String county, String countyId) {
                            Map<String, String> areaParams = new HashMap<String, String>();
                            areaParams.put("userId", userManager.getCurrentUser().getUserId());
                            areaParams.put("provinceId", provinceId);
                            areaParams.put("cityId", cityId);
                            areaParams.put("countyId", countyId);
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                                    Configs.VERSION_1,
                                    areaParams,
                                    updateAreaHandler,
                                    Vars.UPDATE_USER_INFO_REQUEST,
                                    new TypeToken<User>() {
                                    });
                            // matchAddress builds the label from the three ids and whatever
                            // mProvinceList holds when the pick completes. By then mHandler may
                            // have filled it. The reply goes to updateAreaHandler, which shows the
                            // server's own error text on failure.
                            mArea.setText(ProvinceInfoUtils.matchAddress(PersionalInformationActivity.this, provinceId,cityId, countyId,mProvinceList));
                            ProvinceInfoUtils.matchAddress(PersionalInformationActivity.this, provinceId, cityId, countyId,mProvinceList);
                        }
                    });
                    pickPopWin.showPopWin(this);
                break;
            //职业
            case R.id.region_information_txt://选择职业
                // Ids 1 to 11 are sent unchanged as profession. The "1" passed to the picker is
                // the id of the first entry.
                List<SingleModel> dataList = new ArrayList<SingleModel>();
                dataList.add(new SingleModel("1","计算机/互联网/通信/电子"));
                dataList.add(new SingleModel("2","会计/金融/银行/保险"));
                dataList.add(new SingleModel("3","贸易/消费/制造/营运"));
                dataList.add(new SingleModel("4","制药/医疗"));
                dataList.add(new SingleModel("5","广告/媒体"));
                dataList.add(new SingleModel("6","房地产/建筑"));
                dataList.add(new SingleModel("7","专业服务/教育/培训"));
                dataList.add(new SingleModel("8","服务业"));
                dataList.add(new SingleModel("9","物流/运输"));
                dataList.add(new SingleModel("10","能源/原材料"));
                dataList.add(new SingleModel("11","政府/非盈利机构/其他"));
                SinglePickerPopWin wheelPopWin = new SinglePickerPopWin(this, "取消","确定","1", dataList, new SinglePickerPopWin.OnPickCompletedListener() {
                    @Override
                    public void onPickCompleted(String selectedId, String selectedName) {
                        LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                                getString(R.string.common_loading_dialog));
                        Map<String, String> professionalParams = new HashMap<String, String>();
                        professionalParams.put("userId", userManager.getCurrentUser().getUserId());
                        professionalParams.put("profession" ,selectedId);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                                Configs.VERSION_1,
                                professionalParams,
                                updateHandler,
                                Vars.UPDATE_USER_INFO_REQUEST,
                                new TypeToken<User>() {
                                });
                        // The label is set before the reply, and a failed update leaves it showing
                        // the new choice.
                        mProfessional.setText(selectedName);
                    }
                });
                wheelPopWin.showPopWin(this);
                break;

            //婚姻状况
            case R.id.marriage_information_txt://选择婚姻状况
                List<SingleModel> marriageList = new ArrayList<SingleModel>();
                marriageList.add(new SingleModel("1","已婚"));
                marriageList.add(new SingleModel("2","未婚"));
                marriageList.add(new SingleModel("3","保密"));
                SinglePickerPopWin marriageWheelPopWin = new SinglePickerPopWin(this, "取消","确定","3", marriageList, new SinglePickerPopWin.OnPickCompletedListener() {
                    @Override
                    public void onPickCompleted(String selectedId, String selectedName) {
                        LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                                getString(R.string.common_loading_dialog));
                        Map<String, String> marragerParams = new HashMap<String, String>();
                        User user = userManager.getCurrentUser();
                        LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this, getString(R.string.common_loading_dialog));
                        Map<String, String> marrageParams = new HashMap<String, String>();
                        // Ids 1 to 3 (已婚, 未婚, 保密) are sent as marriage. The "3" passed to the
                        // picker is the 保密 id, and the label changes before the reply arrives.
                        marrageParams.put("userId", userManager.getCurrentUser().getUserId());
                        marrageParams.put("marriage" , selectedId);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, marrageParams, updateHandler,
                                Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                });
                        mMarriage.setText(selectedName);
                    }
                });
                marriageWheelPopWin.showPopWin(this);
                break;

            //婚姻状况
            case R.id.persional_information_marrage_sure_bt://修改婚姻状况
                // Requires marriageDialog to have inflated marrageRoot first. When no radio is
                // checked, mMarrageTxt and marrageNum keep their earlier values.
                marrageRadioButton();
                // On first use with nothing checked, mMarrageTxt is still null, so the label falls
                // back to 保密 and marriage is sent with marrageNum's null.
                if(StringUtil.isEmpty(mMarrageTxt)) {
                    mMarriage.setText("保密");
                }
                LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this, getString(R.string.common_loading_dialog));
                Map<String, String> marrageParams = new HashMap<String, String>();
                marrageParams.put("userId", userManager.getCurrentUser().getUserId());
                marrageParams.put("marriage" , marrageNum);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, marrageParams, updateHandler,
                        Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                        });
                break;

            //职业
            case R.id.professional_sure_bt://修改职业
                // profession holds the spinner position plus one, written by the spinner listener,
                // or 0 when no selection was ever reported. In that case "" + 0 sends "0".
                mProfessionalDialog.dismiss();

                LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this, getString(R.string.common_loading_dialog));
                Map<String, String> professionalParams = new HashMap<String, String>();
                professionalParams.put("userId", userManager.getCurrentUser().getUserId());
                professionalParams.put("profession" , "" + profession);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, professionalParams, updateHandler,
                        Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                        });
                break;

            //性别
            case R.id.persional_information_sex_sure_bt://修改性别
                // sexRadioButton reads the radios inflated by doSexDialog into root. If none is
                // checked, gender keeps its previous value, which is null on first use.
                mSexDialog.dismiss();
                sexRadioButton();
                LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                        getString(R.string.common_loading_dialog));
                Map<String, String> sexParams = new HashMap<String, String>();
                User user = userManager.getCurrentUser();
                if (user != null) {
                    sexParams.put("userId", user.getUserId());
                }
                // gender is the enum value as a string, for example whatever GenderEnum.parse
                // returns for the checked radio's text.
                sexParams.put("gender", gender);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                        Configs.VERSION_1,
                        sexParams,
                        updateHandler,
                        Vars.UPDATE_USER_INFO_REQUEST,
                        new TypeToken<User>() {
                        });
                break;
        }
    }

    //修改生日dialog
    private void birthdayDialog() {
        // Hands the mBirthday label to DateTimePickDialogUtil. No server request is sent from this
        // method.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                PersionalInformationActivity.this);
        dateTimePicKDialog.dateTimePicKDialog(mBirthday);
    }

    /**
     * Builds the spinner dialog for the profession. Its confirm button routes to the
     * professional_sure_bt case in onClick, which sends profession.
     */
    private void professionalDialog() {
        createProfessionalDialog = false;
        professionalRoot = LayoutInflater.from(this).inflate(R.layout.persional_information_professional_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mProfessionalDialog = builder.create();
        mProfessionalDialog.setView(professionalRoot, 0, 0, 0, 0);
        mProfessionalDialog.show();
        // setCancelable(false) turns off the default back and outside-touch cancel. The key
        // listener below then dismisses on back itself and returns true to consume the key.
        mProfessionalDialog.setCancelable(false);
        mProfessionalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The listener is attached before the adapter, so the first selection the spinner reports
        // (position 0 once laid out) also writes the first name to the label and sets profession
        // to 1.
        spinner = (Spinner) professionalRoot.findViewById(R.id.professional_sp);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                mProfessional.setText(professionNames[position]);
                // Each selection updates the label and profession immediately, before the confirm
                // button is pressed. Position 8 gives profession 9.
                profession = position + 1;
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });

        Button professionalSure = (Button) professionalRoot.findViewById(R.id.professional_sure_bt);
        professionalSure.setOnClickListener(this);

        /** 将可选内容与ArrayAdapter连接起来 */
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, professionNames);
        /** 设置下拉列表的风格 */
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        /** 将adapter 添加到spinner中 */
        spinner.setAdapter(adapter);
    }

    /**
     * Only the save button is bound here. The radios are read later by marrageRadioButton, and
     * preselected by checkMarriageText when it is called.
     */
    private void marriageDialog() {
        marrageRoot = LayoutInflater.from(this).inflate(R.layout.persional_information_marrage_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mMarriageDialog = builder.create();

        mMarriageDialog.setView(marrageRoot, 0, 0, 0, 0);
        mMarriageDialog.show();
        mMarriageDialog.setCancelable(false);
        mMarriageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        Button save = (Button) marrageRoot.findViewById(R.id.persional_information_marrage_sure_bt);
        save.setOnClickListener(this);
    }

    /**
     * 婚姻
     */
    private void marrageRadioButton() {
        // All views come from marrageRoot, so this must run after marriageDialog has inflated it.
        RadioGroup radioGroup = (RadioGroup) marrageRoot.findViewById(R.id.marrage_radioGroup);
        RadioButton unMarrage = (RadioButton) marrageRoot.findViewById(R.id.persional_information_unmarrage_rb);
        RadioButton marrage = (RadioButton) marrageRoot.findViewById(R.id.persional_information_marragefinish_rb);
        RadioButton secret = (RadioButton) marrageRoot.findViewById(R.id.persional_information_secret_rb);
        // Each branch parses the checked radio's text back into a MarrageEnum value. The stored
        // code therefore depends on MarrageEnum.parse recognising each radio's label text.
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.persional_information_unmarrage_rb) {
            mMarrageTxt = unMarrage.getText().toString();
            marrageNum = "" + MarrageEnum.parse(mMarrageTxt).getValue();
        } else if (checkedId == R.id.persional_information_marragefinish_rb) {
            mMarrageTxt = marrage.getText().toString();
            marrageNum = "" + MarrageEnum.parse(mMarrageTxt).getValue();
        } else if (checkedId == R.id.persional_information_secret_rb) {
            mMarrageTxt = secret.getText().toString();
            marrageNum = "" + MarrageEnum.parse(mMarrageTxt).getValue();
        }
        mMarriage.setText(mMarrageTxt);
        isUpdateMarrage = true;
        mMarriageDialog.dismiss();
    }

    //修改性别dialog
    private void doSexDialog() {
        // Each call inflates a fresh layout into the field root, which sexRadioButton and
        // checkSexText later read.
        createSexDialog = false;
        root = LayoutInflater.from(this).inflate(R.layout.persional_information_sex_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mSexDialog = builder.create();
        mSexDialog.setView(root, 0, 0, 0, 0);
        mSexDialog.show();
        mSexDialog.setCancelable(false);
        mSexDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        Button save = (Button) root.findViewById(R.id.persional_information_sex_sure_bt);
        save.setOnClickListener(this);
    }

    /**
     * 设置当前用户处于男、女、被保密状态（RadioBUtton）
     */
    private void sexRadioButton() {
        // Reads from root, so doSexDialog must have run first. The checked radio's text is turned
        // into a code through GenderEnum.parse.
        RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.radioGroup);
        RadioButton man = (RadioButton) root.findViewById(R.id.persional_information_man_rb);
        RadioButton woman = (RadioButton) root.findViewById(R.id.persional_information_woman_rb);
        RadioButton secret = (RadioButton) root.findViewById(R.id.persional_information_sex_secret_the_rb);
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.persional_information_man_rb) {
            mGenderTxt = man.getText().toString();
            gender = "" + GenderEnum.parse(mGenderTxt).getValue();
        } else if (checkedId == R.id.persional_information_woman_rb) {
            mGenderTxt = woman.getText().toString();
            gender = "" + GenderEnum.parse(mGenderTxt).getValue();
        } else if (checkedId == R.id.persional_information_sex_secret_the_rb) {
            mGenderTxt = secret.getText().toString();
            gender = "" + GenderEnum.parse(mGenderTxt).getValue();
        }
        // With no radio checked, the label is set to mGenderTxt's previous value, which is null
        // before any choice.
        mSex.setText(mGenderTxt);
        isUpdateGender = true;
        createSexDialog = true;
        mSexDialog.dismiss();
    }

    /**
     * Preselects the radio whose text equals the label. Any other non-null label, including 保密 or
     * the layout text, selects the secret radio. Needs root inflated by doSexDialog.
     */
    private void checkSexText(TextView TV) {
        RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.radioGroup);
        RadioButton man = (RadioButton) root.findViewById(R.id.persional_information_man_rb);
        RadioButton woman = (RadioButton) root.findViewById(R.id.persional_information_woman_rb);
        RadioButton secret_The = (RadioButton) root.findViewById(R.id.persional_information_sex_secret_the_rb);
        // A null label clears the selection, so none of the three radios is checked.
        if (TV.getText() != null) {
            if (TV.getText().equals(man.getText())) {
                radioGroup.check(R.id.persional_information_man_rb);
            } else if (TV.getText().equals(woman.getText())) {
                radioGroup.check(R.id.persional_information_woman_rb);
            } else {
                radioGroup.check(R.id.persional_information_sex_secret_the_rb);
            }
        } else {
            radioGroup.clearCheck();
        }
    }

    /**
     * Works like checkSexText on the marriage radios in marrageRoot: an exact label match checks
     * that radio, any other non-null text checks the secret one, and null clears the group.
     */
    private void checkMarriageText(TextView TV) {
        RadioGroup radioGroup = (RadioGroup) marrageRoot.findViewById(R.id.marrage_radioGroup);
        RadioButton unMarrage = (RadioButton) marrageRoot.findViewById(R.id.persional_information_unmarrage_rb);
        RadioButton marrage = (RadioButton) marrageRoot.findViewById(R.id.persional_information_marragefinish_rb);
        RadioButton secret = (RadioButton) marrageRoot.findViewById(R.id.persional_information_secret_rb);
        if (TV.getText() != null) {
            if (TV.getText().equals(unMarrage.getText())) {
                radioGroup.check(R.id.persional_information_unmarrage_rb);
            } else if (TV.getText().equals(marrage.getText())) {
                radioGroup.check(R.id.persional_information_marragefinish_rb);
            } else {
                radioGroup.check(R.id.persional_information_secret_rb);
            }
        } else {
            radioGroup.clearCheck();
        }
    }

    //修改个性签名
    private void signUpdateDialog() {
        // A local root is used so the field root, which holds the sex dialog, is left untouched.
        View root = LayoutInflater.from(this).inflate(R.layout.persional_formation_signal_dialog, null);
        // This local mSure leaves the field of the same name alone; the nickname confirm case
        // relies on that field.
        Button mSure = (Button) root.findViewById(R.id.update_signal_sure_bt);
        mSure.setOnClickListener(this);
        Button mCancel = (Button) root.findViewById(R.id.update_name_signal_cancel_bt);
        mCancel.setOnClickListener(this);
        signalEt = (EditText) root.findViewById(R.id.persional_information_update_signal_et);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mSignalDialog = builder.create();
        mSignalDialog.setView(root, 0, 0, 0, 0);
        mSignalDialog.show();
        mSignalDialog.setCancelable(false);
        mSignalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    //修改昵称
    private void changeNickNameDialog() {
        // Each call inflates a new dialog and replaces nickNameEt, mSure and mNickNameDialog. The
        // confirm case in onClick reads whichever dialog was opened last.
        View root = LayoutInflater.from(this).inflate(R.layout.persional_formation_nickname_dialog, null);
        mSure = (Button)root.findViewById(R.id.update_nickname_sure_bt);
        mSure.setOnClickListener(this);
        Button mCancel=(Button)root.findViewById(R.id.update_nickname_cancel_bt);
        mCancel.setOnClickListener(this);
        nickNameEt = (EditText)root.findViewById(R.id.persional_information_update_nickname_et);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mNickNameDialog = builder.create();
        mNickNameDialog.setView(root,0,0,0,0);
        mNickNameDialog.show();
        mNickNameDialog.setCancelable(false);
        mNickNameDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Offers gallery or camera through ModifyAvatarDialog. Either choice closes the dialog and
     * starts an activity whose result enters the crop chain in onActivityResult.
     */
    private void choosePicture(){
        ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(this){
            @Override
            public void doGoToImg() {
                dismiss();
                Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
            /* 取得相片后返回本画面 */
                startActivityForResult(intent, FLAG_CHOOSE_IMG);
            }

            @Override
            public void doGoToPhone() {
                dismiss();
                // The camera starts only when external storage is mounted. Otherwise the tap just
                // closes the dialog.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = null;
                    try {
                        localTempImageFileName = "";
                        // The name is the current epoch time in milliseconds followed by .png, so
                        // each shot writes to a new file.
                        localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                        File filePath = FILE_PIC_SCREENSHOT;
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }

                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(filePath, localTempImageFileName);
                        Uri u = Uri.fromFile(f);
                        intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                        // EXTRA_OUTPUT makes the camera write the full image to this file. The
                        // FLAG_CHOOSE_PHONE branch rebuilds the same path from FILE_PIC_SCREENSHOT
                        // and localTempImageFileName, since the result intent is not read there.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, FLAG_CHOOSE_PHONE);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        AlignmentSpan span = new  AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        // 25 with dip set to true sizes the title in density-independent pixels. Both spans cover
        // the whole title, from index 0 to its length.
        AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String dTitle = getString(R.string.gl_choose_title);
        spannable.append(dTitle);
        spannable.setSpan(span, 0, dTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span_size, 0, dTitle.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        modifyAvatarDialog.setTitle(spannable);
        modifyAvatarDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are told apart by request code and result code. Cancelled picks, whose result
        // code is not RESULT_OK, fall through every branch and do nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // 判断所在区域
        if (requestCode == PersionalInformationActivity.CONSULT_DOC_PICTURE &&
                resultCode == PersionalInformationActivity.CONSULT_DOC_CAMERA) {
            // This branch reads data without a null check. A missing extra becomes the text "null"
            // in the joined string below, for example null-null-null.
            mProvinceName = data.getStringExtra("provinceName");
            mCityName = data.getStringExtra("cityName");
            mCountyName = data.getStringExtra("countyName");
            // Labels over 10 characters are cut to 10 plus "...". For example, 广东省-广州市-天河区 has 11
            // characters and shows as 广东省-广州市-天河...
            String area = mProvinceName + "-" + mCityName + "-" + mCountyName;
            if(area.length() > 10) {
                area = area.substring(0, 10) + "...";
            }
            mArea.setText(area);
            // Only the province name is copied to the cached user; city and county are shown but
            // not stored there.
            userManager.getCurrentUser().setProvinceName(mProvinceName);
        } else if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            if (data != null) {
                // A picked item arrives as a URI that must be turned into a file path, because
                // CropImageActivity is given a path extra.
                Uri uri = data.getData();
                // A URI with an authority is resolved through MediaStore's DATA column to a file
                // path. A URI without one, such as a file URI, already carries the path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    //查询选择图片
                    Cursor cursor = getContentResolver().query(uri,
                            new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                    //返回 没找到选择图片
                    if (null == cursor) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return ;
                    } else {
                        //光标移动至开头 获取图片路径
                        cursor.moveToFirst();
                        // Reads the first row's DATA column, then closes the cursor before the
                        // crop screen starts.
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                        Log.i(TAG, "path="+ path);
                        Intent intent = new Intent(PersionalInformationActivity.this, CropImageActivity.class);
                        intent.putExtra("path",path);
/* 取得相片后返回本画面 */
                        startActivityForResult(intent, FLAG_MODIFY_FINISH);
                    }

                } else {
                    // The URI's path is used directly as the file path for the crop screen.
                    Log.i(TAG, "path=" + uri.getPath());
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", uri.getPath());
/* 取得相片后返回本画面 */
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }
            }
        } else if (requestCode == FLAG_CHOOSE_PHONE  && resultCode == RESULT_OK) {
            // Rebuilds the path the camera was told to write to. This relies on
            // localTempImageFileName not having changed since doGoToPhone set it.
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            Intent intent = new Intent(PersionalInformationActivity.this, CropImageActivity.class);
            intent.putExtra("path",file.getAbsolutePath());
/* 取得相片后返回本画面 */
            startActivityForResult(intent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            // CropImageActivity returns the cropped file's full path in the path extra.
            if (data != null) {
                String path = data.getStringExtra("path");//得到图片的全路径
                Log.i(TAG, "截取到的图片路径是 = " + path);
                // decodeFile returns null for a missing or undecodable file, which leaves the
                // photo view with no image. This branch only shows the bitmap and sends nothing to
                // the server.
                Bitmap b = BitmapFactory.decodeFile(path);
                mPhotoImg.setImageBitmap(b);

            }
        }
    }

    /**
     * 更改用户昵称
     */
    private void updateRemoteNick(final String nickName) {
        // The SDK call runs on a new worker thread. Toasts and the server request are posted back
        // with runOnUiThread, so updateHandler is reached only after the SDK update reports
        // success.
        new Thread(new Runnable() {
            public void run() {
                // A false return skips the server request entirely: the nickname dialog stays open
                // and the label keeps its old text.
                boolean updatenick = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().updateParseNickName(nickName);
                if (!updatenick) {
                    LoadingProgressDialog.cancelLoadingDialog();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(PersionalInformationActivity.this, getString(R.string.toast_updatenick_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Posted to the main thread so the request's callback lands on updateHandler
                    // like the other profile updates. nickName is passed in the same ignore-list
                    // argument the signature update uses.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("userId", userManager.getCurrentUser().getUserId());
                            params.put("nickName", nickName);
                            List<String> ignoreParamList = new ArrayList<String>(1);
                            ignoreParamList.add("nickName");
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1, params, ignoreParamList, updateHandler,
                                    Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                    });
                        }
                    });
                }
            }
            }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses at most one dialog, the first non-null field in the order nickname,
        // signature, sex, profession, marriage. These fields keep their last dialog after
        // dismissal.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mNickNameDialog != null){
                mNickNameDialog.dismiss();
            }else if (mSignalDialog != null){
                mSignalDialog.dismiss();
            }else if (mSexDialog != null) {
                mSexDialog.dismiss();
            }else if (mProfessionalDialog != null) {
                mProfessionalDialog.dismiss();
            }else if (mMarriageDialog != null) {
                mMarriageDialog.dismiss();
            }
            // Whether or not a dialog was dismissed, back always finishes the activity.
            finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Handles the load reply: arg1 selects the request, a non-zero arg2 marks failure, and
     * otherwise obj is the parsed User.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.USER_INFORMATION_REQUEST: {
                    // On failure the fixed 获取个人信息 toast is shown rather than the error text in
                    // obj, and every label keeps its layout text.
                    if (msg.arg2 != 0) {
                        String errorMessage = (String) msg.obj;
                        Toast.makeText(PersionalInformationActivity.this,
                                "获取个人信息", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    entity = (User) msg.obj;
                    if (StringUtil.isNotEmpty(entity.getAvatar())) {
                    }
                    mUserName.setText(entity.getRealName());
                    // An empty or missing signature shows a placeholder sentence instead of a
                    // blank label.
                    if (StringUtil.isEmpty(entity.getSiganature())) {
                        mSignal.setText("好懒哟，什么都没有写呢！");
                    }else {
                        mSignal.setText(entity.getSiganature());
                    }

                    // Gender codes 0 and 3 both show 保密. Any other code is turned into a label
                    // through GenderEnum.parse.
                    if(entity.getGender() == 3 || entity.getGender() == 0) {
                        mSex.setText("保密");
                    } else {
                        mSex.setText(GenderEnum.parse(entity.getGender()).getLabel());
                    }

                    mNickName.setText(entity.getNick());
                    //设置所显示的红信号
                    mHongXinNumber.setText(entity.getXqNo());
                    //设置所显示的手机号
                    mPhoneNumber.setText(entity.getMobile());
                    //设置所显示的生日
                    if (entity.getBirthday()==null || ("" + entity.getBirthday()).isEmpty()) {
                        // A null birthday, or one whose string form is empty, shows 保密. "" + turns
                        // any non-null birthday into its string form.
                        mBirthday.setText("保密");
                    } else {
                        mBirthday.setText("" + entity.getBirthday());//设置所显示的生日
                    }
                    // Marriage follows the gender rule: codes 0 and 3 show 保密, and other codes go
                    // through MarrageEnum.parse.
                    if(entity.getMarriage() == 3 || entity.getMarriage() == 0){
                        mMarriage.setText("保密");
                    }else {
                        mMarriage.setText(MarrageEnum.parse(entity.getMarriage()).getLabel());
                    }
                    // Profession 0 means none chosen and shows a prompt. Codes from 1 up are
                    // turned into labels by ProfessionalEnum.parse.
                    if(entity.getProfession() == 0){
                        mProfessional.setText("请选择您的职业");
                    } else {
                        mProfessional.setText(ProfessionalEnum.parse(entity.getProfession()).getLabel());
                    }
                    // Only the province name decides whether an area is shown. A set province with
                    // missing city or county still joins them, so "null" appears in their place.
                    if (entity.getProvinceName() == null || entity.getProvinceName().isEmpty()) {
                        mArea.setText("请选择您所在的省市自治区");
                    } else {
                        // Same 10-character cut as the area result. For example, an 11-character
                        // join keeps its first 10 characters and gains "...".
                        String area = entity.getProvinceName() + "-"+entity.getCityName() + "-" + entity.getCountyName();
                        if(area.length() > 10) {
                            area = area.substring(0, 10) + "...";
                        }
                        mArea.setText(area);
                    }

                    break;

                }
            }
        }
    };

    /**
     * Runs on the main thread, so mProvinceList is written and read on the same thread as the
     * pickers that use it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 256:
                    mProvinceList = (ArrayList<ProvinceModel>) msg.obj;
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well. Messages other
            // than 256 are ignored.
            return false;
        }
    });



    /**
     * Shared by every single-field update except area. A reply does not say which field it belongs
     * to, so this handler decides what to apply from mNickNameContent and signalName.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // The nickname dialog is dismissed on every reply, success or failure, and whichever
            // field sent it.
            if (mNickNameDialog != null) {
                mNickNameDialog.dismiss();
            }
            switch (msg.arg1) {
                case Vars.UPDATE_USER_INFO_REQUEST: {
                    // Any failure clears signalName, so a failed signature save is dropped. Labels
                    // already changed by picker callbacks keep their new text.
                    if (msg.arg2 != 0) {
                        String errorMessage = (String) msg.obj;
                        Toast.makeText(PersionalInformationActivity.this,
                                "更改信息失败", Toast.LENGTH_SHORT)
                                .show();
                        signalName = null;
                        return;
                    }
                    // 只有修改过昵称后才刷新昵称显示
                    if (mNickNameContent != null) {
                        mNickName.setText(mNickNameContent);
                    }
                    // The returned User is kept in updateEntity. The other labels were already set
                    // by the picker callbacks before sending.
                    updateEntity = (User) msg.obj;
                    // signalName is cleared once applied, so later updates of other fields leave
                    // the signature alone.
                    if (StringUtil.isNotEmpty(signalName)) {
                        // A non-empty signalName means this reply follows a signature save. The
                        // signature dialog is closed and the label and cached user are updated
                        // together.
                        mSignalDialog.dismiss();
                        mSignal.setText(signalName);
                        userManager.getCurrentUser().setSiganature(signalName);
                        signalName = null;
                    }


                    break;
                }
            }
        }
    };

    /**
     * Handles only the area reply. The picker callback already set mArea, so success needs no
     * further work here.
     */
    private Handler updateAreaHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.UPDATE_USER_INFO_REQUEST: {
                    // Unlike updateHandler, failure shows the server's own error text taken from
                    // msg.obj.
                    if (msg.arg2 != 0) {
                        String errorMessage = (String) msg.obj;
                        Toast.makeText(PersionalInformationActivity.this, errorMessage, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }


                    break;
                }
            }
        }
    };



}
