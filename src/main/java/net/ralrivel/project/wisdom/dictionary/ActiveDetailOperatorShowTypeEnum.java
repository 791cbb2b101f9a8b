/*
 * Describes the function entries of an activity detail page, each pairing an integer code, a
 * Chinese label and a mipmap image resource id. parse resolves a code from 0 to 10 back to its
 * constant. A family of static builders returns preset subsets in a fixed order; the subsets
 * differ by whether AppointmentManager, Prize, ChildActiveFinish, MainActiveFinish or
 * RelatedActive is included. Each builder creates a new ArrayList on every call, so lists handed
 * to different callers share no state and may be changed freely.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 活动详情页功能枚举
 *
 */
public enum ActiveDetailOperatorShowTypeEnum implements IDictionary{

    /**
     * 成员管理
     */
    MemberManager(0, "成员管理", R.mipmap.new_member_manager_icon),
    /**
     * 签到管理
     */
    SignManager(1, "签到管理", R.mipmap.new_sign_manager_icon),
    /**
     * 公告管理
     */
    AnnouncementManager(2, "公告管理", R.mipmap.new_announcement_icon),
    /**
     * 评价管理
     */
    EvaluateManager(3, "评价管理", R.mipmap.new_evalument_manager_icon),
    /**
     * 子活动完结申请
     */
    ChildActiveFinish(4, "子活动完结申请", R.mipmap.new_child_active_finish_icon),
    /**
     * 成绩分数
     */
    Achievement(5, "成绩分数", R.mipmap.achivement_score_icon),
    /**
     * 晒现场
     */
    Locale(6, "晒现场", R.mipmap.new_show_locale_icon),
    //非集中活动有
    /**
     * 预约管理
     */
    AppointmentManager(7, "预约管理", R.mipmap.new_reservemanager_icon),

    /**
     * Code 8, labelled as the main-activity completion request. Six of the static subsets below
     * include it, and each of those six leaves out ChildActiveFinish.
     */
    MainActiveFinish(8, "主活动完结申请", R.mipmap.new_main_active_finishicon),

    //主活动有
    /**
     * 相关活动
     */
    RelatedActive(9, "相关活动",R.mipmap.new_relatave_active_icon),
    /**
     * 证书奖项
     */
    Prize(10, "证书奖项", R.mipmap.new_ceticific_award_icon);

    private int value;
    private String label;
    /**
     * Resource id taken from the app's generated R.mipmap class and returned by getImgId alongside
     * the label.
     */
    private int imgId;

    ActiveDetailOperatorShowTypeEnum(int value, String label, int imgId) {
        this.value = value;
        this.label = label;
        this.imgId = imgId;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public int getImgId() {
        return imgId;
    }

    /**
     * 根据值转换枚举
     * @param value 枚举值
     * @return 枚举对象
     */
    public static ActiveDetailOperatorShowTypeEnum parse(int value) {
        // Starts as null, so a code outside 0 to 10, such as -1 or 11, falls through the default
        // branch and parse returns null.
        ActiveDetailOperatorShowTypeEnum result = null;
        switch (value){
            case 0:
                result = MemberManager;
                break;
            case 1:
                result = SignManager;
                break;
            case 2:
                result = AnnouncementManager;
                break;
            case 3:
                result = EvaluateManager;
                break;
            case 4:
                result = ChildActiveFinish;
                break;
            case 5:
                result = Achievement;
                break;
            case 6:
                result = Locale;
                break;
            case 7:
                result = AppointmentManager;
                break;
            case 8:
                result = MainActiveFinish;
                break;
            case 9:
                result = RelatedActive;
                break;
            case 10:
                result = Prize;
                break;
            default:
                break;
        }
        return result;
    }

    public static List<ActiveDetailOperatorShowTypeEnum> getGroupEnumValues() {
        // Seven entries, with Locale placed before EvaluateManager, so this order differs from
        // declaration order; AppointmentManager, Prize, MainActiveFinish and RelatedActive are
        // left out.
        List<ActiveDetailOperatorShowTypeEnum> result = new ArrayList<>();
        result.add(MemberManager);
        result.add(SignManager);
        result.add(AnnouncementManager);
        result.add(Locale);
        result.add(EvaluateManager);
        result.add(ChildActiveFinish);
        result.add(Achievement);
        return result;
    }

    public static List<ActiveDetailOperatorShowTypeEnum> getNoGroupEnumValues() {
        // Same as getGroupEnumValues with AppointmentManager inserted after AnnouncementManager,
        // giving eight entries.
        List<ActiveDetailOperatorShowTypeEnum> result = new ArrayList<>();
        result.add(MemberManager);
        result.add(SignManager);
        result.add(AnnouncementManager);
        result.add(AppointmentManager);
        result.add(Locale);
        result.add(EvaluateManager);
        result.add(ChildActiveFinish);
        result.add(Achievement);
        return result;
    }

    public static List<ActiveDetailOperatorShowTypeEnum> getNoChildEnumValuesNoGroup() {
        // Nine entries: it keeps AppointmentManager, drops ChildActiveFinish, and appends Prize
        // then MainActiveFinish after Achievement.
        List<ActiveDetailOperatorShowTypeEnum> result = new ArrayList<>();
        result.add(MemberManager);
        result.add(SignManager);
        result.add(AnnouncementManager);
        result.add(AppointmentManager);
        result.add(Locale);
        result.add(EvaluateManager);
        result.add(Achievement);
        result.add(Prize);
        result.add(MainActiveFinish);
        return result;
    }

    public static List<ActiveDetailOperatorShowTypeEnum> getNoChildEnumValuesNoGroupNoPrize() {
        // Identical to getNoChildEnumValuesNoGroup without Prize, which leaves eight entries
        // ending with MainActiveFinish.
        List<ActiveDetailOperatorShowTypeEnum> result = new ArrayList<>();
        result.add(MemberManager);
        result.add(SignManager);
        result.add(AnnouncementManager);
        result.add(AppointmentManager);
        result.add(Locale);
        result.add(EvaluateManager);
        result.add(Achievement);
        result.add(MainActiveFinish);
        return result;
    }

    public static List<ActiveDetailOperatorShowTypeEnum> getNoChildEnumValues() {
        // Like getNoChildEnumValuesNoGroup without AppointmentManager: eight entries ending with
        // Prize and MainActiveFinish.
        List<ActiveDetailOperatorShowTypeEnum> result = new ArrayList<>();
        result.add(MemberManager);
        result.add(SignManager);
        result.add(AnnouncementManager);
        result.add(Locale);
        result.add(EvaluateManager);
        result.add(Achievement);
        result.add(Prize);
        result.add(MainActiveFinish);
        return result;
    }

    public static List<ActiveDetailOperatorShowTypeEnum> getNoChildEnumNoPrizeValues() {
        // Seven entries, equal to getNoChildEnumValues with Prize removed.
        List<ActiveDetailOperatorShowTypeEnum> result = new ArrayList<>();
        result.add(MemberManager);
        result.add(SignManager);
        result.add(AnnouncementManager);
        result.add(Locale);
        result.add(EvaluateManager);
        result.add(Achievement);
        result.add(MainActiveFinish);
        return result;
    }

    public static List<ActiveDetailOperatorShowTypeEnum> getChildEnumValues() {
        // Three entries with RelatedActive first; none of the member, sign, announcement, locale
        // or evaluation entries is included.
        List<ActiveDetailOperatorShowTypeEnum> result = new ArrayList<>();
        result.add(RelatedActive);
        result.add(Prize);
        result.add(MainActiveFinish);
        return result;
    }

    public static List<ActiveDetailOperatorShowTypeEnum> getChildEnumNoPrizeValues() {
        // Same as getChildEnumValues without Prize, giving RelatedActive then MainActiveFinish.
        List<ActiveDetailOperatorShowTypeEnum> result = new ArrayList<>();
        result.add(RelatedActive);
        result.add(MainActiveFinish);
        return result;
    }

    public static List<ActiveDetailOperatorShowTypeEnum> getChildNotAllFinishedEnumValues() {
        // Single-element list holding RelatedActive, so MainActiveFinish is not offered from this
        // builder.
        List<ActiveDetailOperatorShowTypeEnum> result = new ArrayList<>();
        result.add(RelatedActive);
        return result;
    }

    /**
     * 获取所有的枚举
     *
     * @return
     */
    public static List<ActiveDetailOperatorShowTypeEnum> getEnumValues() {
        // Returns all eleven constants in declaration order, codes 0 to 10. Arrays.asList gives a
        // fixed-size list, so add or remove throws UnsupportedOperationException, unlike the
        // ArrayList builders above.
        return Arrays.asList(values());
    }
}
