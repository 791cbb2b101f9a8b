/*
 * Robolectric tests that drive a logged-in student's profile screens against a provider server
 * started for each test, checking both what the screens show and what the server's store records.
 * setUp starts the server and logs in as student1, and myProfile opens the profile from the side
 * menu and waits for it to load. The pick and writeInDialog helpers make edits through picker
 * popups and input dialogs. Assertions read the "users" record for u1001 through stored, and poll
 * the logged updateUserInfo requests to know when edits have reached the server.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansarix.pickerview.picker.area.ProvincePickerPopWin;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.host.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersionalInformationActivityTest {

    private WisdomProviderServer server;
    private MainTabActivity main;

    /**
     * Runs before each test, so every test gets a newly started server and a new login, and edits
     * made by one test are not seen by another.
     */
    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        main = AppHost.login("student1", "123456");
    }

    /** My profile, opened from the side menu. */
    private Activity myProfile() {
        main.findViewById(R.id.main_left_fragment_personal_info_llay).performClick();
        Activity profile = AppHost.follow();
        AppHost.waitUntil(() -> "张三".equals(text(profile, R.id.name_infronation_txt)));
        return profile;
    }

    /**
     * Finds the record in the store's "users" collection whose userId matches. It is looked up
     * again on each call, so polling lambdas see the latest stored state.
     */
    private JsonObject stored(String userId) {
        return server.getStore().find("users", "userId", userId);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row, turns the picker's wheels to the given rows and confirms. */
    private void pick(Activity a, int row, int[] wheels, int... rows) {
        a.findViewById(row).performClick();
        AppHost.run(300);
        View picker = Steps.popup();
        for (int i = 0; i < wheels.length; i++) {
            Steps.turn(picker.findViewById(wheels[i]), rows[i]);
        }
        picker.findViewById(R.id.btn_confirm).performClick();
        AppHost.run(500);
    }

    /**
     * Relies on the row tap opening a dialog that becomes the latest one, with field and sure
     * being views inside it. It does not wait for any server reply.
     */
    private void writeInDialog(Activity a, int row, int field, int sure, String text) {
        a.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(sure).performClick();
    }

    @Test
    public void myProfileShowsWhatTheServerHoldsAndEveryChangeIsKept() {
        Activity profile = myProfile();
        // Profession and region are still unset, so their rows show prompt texts rather than
        // values.
        assertTrue(AppHost.visibleTexts(profile).containsAll(Arrays.asList("张三", "好好学习", "13800000001", "男", "保密",
                "请选择您的职业", "请选择您所在的省市自治区")));

        writeInDialog(profile, R.id.nickname_information_txt, R.id.persional_information_update_nickname_et,
                R.id.update_nickname_sure_bt, "张小三");
        // Each text edit is awaited in the store, so a failed save shows up here rather than in
        // the final count.
        AppHost.waitUntil(() -> "张小三".equals(Store.str(stored("u1001"), "nick")));
        writeInDialog(profile, R.id.signature_information_txt, R.id.persional_information_update_signal_et,
                R.id.update_signal_sure_bt, "学无止境");
        AppHost.waitUntil(() -> "学无止境".equals(Store.str(stored("u1001"), "siganature")));
        // Picker rows are zero-based: sex row 1 shows 女 and is stored as "2", and marriage row 1
        // shows 未婚 and is stored as "2". Birthday rows 100, 4 and 19 give 2000-05-20, so month row
        // 4 is 05 and day row 19 is 20. Profession row 9 shows 能源/原材料 and is stored as "10", so
        // each stored code is the row plus one.
        pick(profile, R.id.sex_information_txt, new int[]{R.id.picker_single}, 1);
        pick(profile, R.id.birthday_information_txt, new int[]{R.id.picker_year, R.id.picker_month, R.id.picker_day}, 100, 4, 19);
        pick(profile, R.id.region_information_txt, new int[]{R.id.picker_single}, 9);
        pick(profile, R.id.marriage_information_txt, new int[]{R.id.picker_single}, 1);
        // The area row opens a province picker that is driven on its own, after a longer wait.
        // Turning the province wheel to row 1 selects 天津市, and the city and county default to 天津市
        // and 和平区, stored as 120000, 120100 and 120101.
        profile.findViewById(R.id.area_information_txt).performClick();
        AppHost.run(1000);
        Steps.turn(Steps.popup().findViewById(R.id.picker_province), 1);
        Steps.popup().findViewById(R.id.btn_confirm).performClick();
        // Seven requests means one request for each of the seven edits above, so all of them have
        // reached the server before the texts are compared.
        AppHost.waitUntil(() -> server.requests("megrez.user.updateUserInfo").size() == 7);
        // Right after editing, the area text uses double-space separators.
        assertEquals(Arrays.asList("张小三", "学无止境", "女", "2000-05-20", "能源/原材料", "未婚", "天津市  天津市  和平区"),
                Arrays.asList(text(profile, R.id.nickname_information_txt), text(profile, R.id.signature_information_txt),
                        text(profile, R.id.sex_information_txt), text(profile, R.id.birthday_information_txt),
                        text(profile, R.id.region_information_txt), text(profile, R.id.marriage_information_txt),
                        text(profile, R.id.area_information_txt)));

        JsonObject me = stored("u1001");
        assertEquals(Arrays.asList("2", "2000-05-20", "10", "2", "120000", "天津市", "120100", "120101"),
                Arrays.asList(Store.str(me, "gender"), Store.str(me, "birthday"), Store.str(me, "profession"),
                        Store.str(me, "marriage"), Store.str(me, "provinceId"), Store.str(me, "provinceName"),
                        Store.str(me, "cityId"), Store.str(me, "countyId")));
        Activity reloaded = myProfile();
        // After reopening, the area is rebuilt from the stored values with dashes and is shortened
        // with "...".
        assertEquals(Arrays.asList("张小三", "学无止境", "女", "2000-05-20", "能源/原材料", "未婚", "天津市-天津市-和平..."),
                Arrays.asList(text(reloaded, R.id.nickname_information_txt), text(reloaded, R.id.signature_information_txt),
                        text(reloaded, R.id.sex_information_txt), text(reloaded, R.id.birthday_information_txt),
                        text(reloaded, R.id.region_information_txt), text(reloaded, R.id.marriage_information_txt),
                        text(reloaded, R.id.area_information_txt)));
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedUploadedAndKept() throws Exception {
        Activity profile = myProfile();
        // Tapping the avatar opens a dialog; its gallery item must start an ACTION_PICK intent.
        profile.findViewById(R.id.personal_information_picture_img_rel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gl_choose_img).performClick();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real 200×120 PNG in the cache directory stands as the picked gallery image, so the
        // crop screen has a decodable file to load.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the pick with the file's Uri makes the profile start the crop screen, which
        // receives the file path as its "path" extra.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity crop = AppHost.follow();
        assertEquals(photo.getAbsolutePath(), crop.getIntent().getStringExtra("path"));
        crop.findViewById(R.id.crop_image_sure_bt).performClick();
        // Robolectric does not route results between activities by itself, so the crop screen's
        // result code and data are handed to the profile by hand, with the crop screen's own
        // intent as the request.
        AppHost.waitUntil(crop::isFinishing);
        shadowOf(profile).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The stored avatar must name a file that was uploaded to the server and must match the
        // cached current user, and the image view must then show a drawable.
        String avatar = Store.str(stored("u1001"), "avatar");
        assertNotNull(server.getFile(avatar));
        assertEquals(avatar, UserManager.getInstance().getCurrentUser().getAvatar());
        assertNotNull(((ImageView) profile.findViewById(R.id.personal_information_picture_img)).getDrawable());
    }

    @Test
    public void aSignatureMustBeWrittenAndInAllowedCharacters() {
        Activity profile = myProfile();
        // An empty signature is refused with 请输入签名 before anything is sent.
        writeInDialog(profile, R.id.signature_information_txt, R.id.persional_information_update_signal_et,
                R.id.update_signal_sure_bt, "");
        assertEquals("请输入签名", ShadowToast.getTextOfLatestToast());
        // Text holding characters that the validation rejects gets a separate toast.
        writeInDialog(profile, R.id.signature_information_txt, R.id.persional_information_update_signal_et,
                R.id.update_signal_sure_bt, "你好 world!");
        assertEquals("不能输入非法的字符！", ShadowToast.getTextOfLatestToast());
        // After a pause, no update request has been logged, so neither refusal reached the server.
        AppHost.run(500);
        assertTrue(server.requests("megrez.user.updateUserInfo").isEmpty());
    }

    @Test
    public void aBirthdayInTheFutureIsRefusedByTheServer() {
        Activity profile = myProfile();
        // Only the year wheel is turned, to row 200, which is 100 rows past the 2000 chosen in the
        // first test; the server refuses it, and the birthday field stays absent from the record.
        pick(profile, R.id.birthday_information_txt, new int[]{R.id.picker_year}, 200);
        AppHost.waitUntil(() -> "更改信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, Store.str(stored("u1001"), "birthday"));
    }

    @Test
    public void someonesProfileIsReadOnlyAndMyOwnCanBeChanged() {
        // Opening another user's profile by username shows the 个人资料 header, hides the sex icon and
        // the name text, and leaves the rows unclickable.
        Activity other = AppHost.start(ContactInformationActivity.class, new Intent().putExtra("username", "student3"));
        AppHost.waitUntil(() -> "个人资料".equals(text(other, R.id.data_txt)));
        assertEquals(Arrays.asList("女", "2001-05-20", "专业服务/教育/培训", "未婚", "江苏省-南京市-玄武区"),
                Arrays.asList(text(other, R.id.sex_contact_information_txt), text(other, R.id.birthday_contact_information_txt),
                        text(other, R.id.professional_contact_information_txt), text(other, R.id.marriage_contact_information_txt),
                        text(other, R.id.area_contact_information_txt)));
        assertEquals(View.GONE, other.findViewById(R.id.sex_img).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.contact_information_txt).getVisibility());
        assertTrue(!other.findViewById(R.id.sex_contact_information_txt).isClickable());

        // The same screen opened for the logged-in user shows 我的资料 with the name, and its rows can
        // be edited: marriage row 0 is stored as "1" and shown as 已婚.
        Activity mine = AppHost.start(ContactInformationActivity.class, new Intent().putExtra("username", "student1"));
        AppHost.waitUntil(() -> "我的资料".equals(text(mine, R.id.data_txt)));
        assertEquals("张三", text(mine, R.id.contact_information_txt));
        pick(mine, R.id.marriage_contact_information_txt, new int[]{R.id.picker_single}, 0);
        AppHost.waitUntil(() -> "1".equals(Store.str(stored("u1001"), "marriage")));
        assertEquals("已婚", text(mine, R.id.marriage_contact_information_txt));
    }

    @Test
    public void theNewProfilesAreaPickerOpensAtTheFirstTap() {
        // The new profile screen's area row must show a ProvincePickerPopWin on the very first
        // tap, not on a later one.
        Activity profile = AppHost.start(PersionalInformationNewActivity.class, new Intent());
        AppHost.run(500);
        profile.findViewById(R.id.ll_persional_new_area).performClick();
        AppHost.run(300);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker instanceof ProvincePickerPopWin && picker.isShowing());
    }
}
