/*
 * Robolectric tests of writing and sending notices from a teacher's notice tab against the local
 * WisdomProviderServer. They cover text and voice notices; attachments from the album, camera,
 * data bank and local files, with their count and size limits; the checks made on 下一步; drafts; and
 * releases that fail into 未发布. A test opens the release screen, fills it through the helpers,
 * moves on to the settings screen and sends. sent() captures the service intent, and runService()
 * starts NoticeReleaseService by hand. The test then checks the tab, the server's stored notice
 * and uploaded files, and other users' received lists. Screens return results through
 * Ui.returnResult, and Album.install plus mounted external storage give the pickers their files.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.function.team.Ui;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.function.notice.list.NoticeTest;
import net.ralrivel.project.wisdom.host.Album;
import net.ralrivel.project.wisdom.host.AppHost;
import net.ralrivel.project.wisdom.service.NoticeReleaseService;
import net.ralrivel.project.wisdom.utils.record.MediaRecordUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import wisdomprovider.Store;
import wisdomprovider.WisdomProviderServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeReleaseTest {

    private WisdomProviderServer server;
    private MainTabActivity main;
    /**
     * External storage root, where the test files that the pickers list are created.
     */
    private File card;
    /**
     * The album's folder screen, kept from openAlbum so finishAlbum can pass results back through
     * it.
     */
    private Activity folders;
    /**
     * The last service intent captured by send; runService starts it.
     */
    private Intent service;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The chosen receivers live in the app object: drop what a previous test left there.
        AppContext.getInstance().clearNoticeReceiver();
        // The temporary receiver list is in the app object as well, so both lists are cleared.
        AppContext.getInstance().clearNoticeTempReceiver();
        // Storage must read as mounted before the directory is fetched and files are made under
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        card = Environment.getExternalStorageDirectory();
        Album.install();
        main = NoticeTest.teacherNotices();
    }

    @After
    public void tearDown() {
        // Clears the stubbed location so later tests do not see it.
        LocationClient.setLocation(null);
    }

    @Test
    public void aTextNoticeToAStudyGroupWithSignAndPlaceReachesItsMembersAndListsAsReleased() throws Exception {
        NoticeReleaseActivity release = newNotice();
        write(release, "周五班会", "周五下午三点在302开班会。");
        chooseGroup(release);
        // The receiver summary counts 6 for the group, while the stored receiverIds list 5 users.
        assertTrue(AppHost.visibleTexts(release).contains("软件工程学习组等6人"));
        Activity setting = next(release);
        ((ToggleButton) setting.findViewById(R.id.activity_setting_attachment_notice_need_sign_btn)).setChecked(true);
        BDLocation here = new BDLocation();
        here.setAddrStr("江苏省南京市玄武区");
        // Stubs the location client so the location button fills in this address.
        LocationClient.setLocation(here);
        setting.findViewById(R.id.activity_setting_attachment_notice_location_btn).performClick();
        AppHost.waitUntil(() -> AppHost.visibleTexts(setting).contains("江苏省南京市玄武区"));
        send(release, setting);
        Ui.returnResult(main, release);
        runService();

        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("周五班会"));
        assertTrue(AppHost.visibleTexts(main).contains("5人未签收"));
        JsonObject n = server.getStore().find("notices", "title", "周五班会");
        assertEquals("江苏省南京市玄武区", Store.str(n, "location"));
        assertEquals("[\"u1001\",\"u1002\",\"u1003\",\"u1004\",\"u1005\"]", n.get("receiverIds").toString());
        // Asks as members would: u1003 received the notice and u2002 did not.
        assertTrue(received("u1003").contains("周五班会"));
        assertFalse(received("u2002").contains("周五班会"));
    }

    @Test
    public void aVoiceNoticeFromAContactsCardGoesToThatContactUnderTheDefaultTitleAndTheCardTellsItWasReleased() throws Exception {
        // The card of student3 opens the release screen with 王五 as the only receiver.
        ActivityContactDetail contact = AppHost.start(ActivityContactDetail.class, new Intent().putExtra("username", "student3"));
        AppHost.waitUntil(() -> AppHost.visibleTexts(contact).contains("软件工程学习组"));
        contact.findViewById(R.id.tv_send_notice).performClick();
        NoticeReleaseActivity release = (NoticeReleaseActivity) AppHost.follow();
        assertTrue(AppHost.visibleTexts(release).contains("王五等1人"));
        // An 8000 ms recording is shown as 8".
        byte[] voice = record(release, 8000);
        AppHost.waitUntil(() -> AppHost.visibleTexts(release).contains("8\""));
        send(release, next(release));
        runService();

        // A notice with no title is stored under the teacher's name, today's date in the default
        // format and 通知.
        String title = "王老师" + DateUtils.formatDate(new Date(), DateUtils.DEFAULT_DATE_FORMAT) + "通知";
        TextView tip = contact.findViewById(R.id.notice_tip_txt);
        AppHost.waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("通知《" + title + "》发布成功", tip.getText().toString());
        JsonObject n = server.getStore().find("notices", "title", title);
        assertEquals("8", Store.str(n, "voiceLength"));
        // The uploaded voice file has exactly the bytes that were recorded.
        assertArrayEquals(voice, server.getFile(Store.str(n, "url")));
        assertEquals("[\"u1003\"]", n.get("receiverIds").toString());
    }

    @Test
    public void attachmentsFromTheAlbumCameraDataBankAndLocalFilesAreUploadedWithTheNotice() throws Exception {
        File playground = Album.picture(new File(card, "DCIM/Camera/操场.png"));
        Album.pictures.add(playground);
        // The data bank's files come from the app's local files folder.
        File calendar = file(new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH, "校历.pdf"), 3000);
        File timetable = file(new File(card, "Documents/作息表.doc"), 2000);
        NoticeReleaseActivity release = newNotice();
        write(release, "开学须知", "请查看附件。");
        chooseGroup(release);

        Activity album = openAlbum(release);
        tick(album, "操场.png");
        finishAlbum(release, album);
        photograph(release, 1000);
        attach(release, R.id.dialog_notice_choose_attachment_database_ibtn);
        Activity bank = AppHost.follow();
        Ui.tap(bank, "文件");
        pickFile(bank, "校历.pdf", release);
        attach(release, R.id.dialog_notice_choose_attachment_local_file_ibtn);
        pickFile(AppHost.follow(), "作息表.doc", release);
        // Four attachments: the album picture, the photo, the pdf and the doc.
        assertTrue(AppHost.visibleTexts(release).contains("附件(4)"));
        send(release, next(release));
        Ui.returnResult(main, release);
        runService();

        AppHost.waitUntil(() -> server.getStore().find("notices", "title", "开学须知") != null);
        Map<String, JsonObject> sent = new HashMap<>();
        for (JsonElement a : server.getStore().find("notices", "title", "开学须知").getAsJsonArray("attachList")) {
            sent.put(Store.str(a.getAsJsonObject(), "attachName"), a.getAsJsonObject());
        }
        assertEquals(4, sent.size());
        // Compares the three files whose paths the test knows; the photo's path was chosen by the
        // screen.
        for (File f : new File[]{playground, calendar, timetable}) {
            assertArrayEquals(Files.readAllBytes(f.toPath()), server.getFile(Store.str(sent.get(f.getName()), "url")));
        }
        // An image attachment uses its own url as its thumbnail.
        assertEquals(Store.str(sent.get("操场.png"), "url"), Store.str(sent.get("操场.png"), "thumbnail"));
    }

    @Test
    public void theAlbumTakesNineImagesOfUpTo2MBAndTheCameraNoBiggerPhoto() throws Exception {
        for (int i = 0; i < 10; i++) {
            Album.pictures.add(Album.picture(new File(card, "DCIM/Camera/p" + i + ".png")));
        }
        // One byte over 2 MB, the smallest size the album refuses.
        Album.pictures.add(file(new File(card, "DCIM/Camera/big.png"), 2 * 1024 * 1024 + 1));
        NoticeReleaseActivity release = newNotice();
        Activity album = openAlbum(release);
        tick(album, "big.png");
        assertEquals("单个附件大小不能超过2M！", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 10; i++) {
            tick(album, "p" + i + ".png");
        }
        // The tenth picture is refused, leaving 9.
        assertEquals("最多只能选择9张图片！", ShadowToast.getTextOfLatestToast());
        finishAlbum(release, album);
        assertTrue(AppHost.visibleTexts(release).contains("附件(9)"));

        attach(release, R.id.dialog_notice_choose_attachment_photograph_ibtn);
        // The camera is refused at 9 pictures. The latest dialog then offers a delete on an
        // attachment row, and one delete leaves 8.
        assertEquals("最多只能选择9张图片！，不能再选择了！", ShadowToast.getTextOfLatestToast());
        AppHost.run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_release_attachment_list_item_delete).performClick();
        assertTrue(AppHost.visibleTexts(release).contains("附件(8)"));
        photograph(release, 3 * 1024 * 1024);
        // A 3 MB photo is refused, and the count stays 8.
        assertEquals("图片大小不能超过2M！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.visibleTexts(release).contains("附件(8)"));
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void localFilesStopAtTenAndNothingMoreIsTakenAt20MBInAll() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Eleven files of 2 MB each; ten of them already reach 20 MB.
            file(new File(card, "Documents/d" + i + ".txt"), 2 * 1024 * 1024);
        }
        NoticeReleaseActivity release = newNotice();
        attach(release, R.id.dialog_notice_choose_attachment_local_file_ibtn);
        Activity files = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(files).contains("d10.txt"));
        for (int i = 0; i < 11; i++) {
            Ui.tap(files, "d" + i + ".txt");
        }
        assertEquals("最多只能选择10个文件！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.visibleTexts(files).contains("已选择(10/10)"));
        ((SubFragmentActivity) files).getRightImageBtn().performClick();
        Ui.returnResult(release, files);
        assertTrue(AppHost.visibleTexts(release).contains("附件(10)"));

        attach(release, R.id.dialog_notice_choose_attachment_album_ibtn);
        // At 20 MB in total even the album source is refused.
        assertEquals("附件总大小不能超过20M，不能再选择了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextStepWantsReceiversTextAndATitleOfAtMost20AndCancellingTheExitKeepsTheReceivers() {
        NoticeReleaseActivity release = newNotice();
        // Switches to text mode so the next step checks text rather than voice.
        release.findViewById(R.id.activity_release_notice_txt_img_llay).performClick();
        release.getRightBtn().performClick();
        assertEquals("请选择接收人！", ShadowToast.getTextOfLatestToast());
        chooseGroup(release);
        release.getBackBtn().performClick();
        // Cancelling the exit dialog keeps the screen open with its receivers.
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertFalse(release.isFinishing());
        release.getRightBtn().performClick();
        assertEquals("请输入通知内容！", ShadowToast.getTextOfLatestToast());
        // A title over 20 characters is refused; the shorter one below passes.
        write(release, "这是一个超过二十个字的通知标题，用来检查标题长度的限制", "内容");
        release.getRightBtn().performClick();
        assertEquals("通知标题不能超过20个字！", ShadowToast.getTextOfLatestToast());
        write(release, "标题", "内容");
        assertTrue(next(release) instanceof NoticeSettingAttachmentActivity);
    }

    @Test
    public void aRecordingUnderASecondIsDroppedAndSwitchingToTextAsksBeforeDiscardingTheVoice() throws Exception {
        NoticeReleaseActivity release = newNotice();
        chooseGroup(release);
        // 500 ms is under a second, so the recording file is deleted and no voice counts.
        record(release, 500);
        AppHost.waitUntil(() -> "说话时间太短".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(recording(release)).exists());
        release.getRightBtn().performClick();
        assertEquals("请录入语音内容！", ShadowToast.getTextOfLatestToast());

        record(release, 5000);
        AppHost.waitUntil(() -> AppHost.visibleTexts(release).contains("5\""));
        release.findViewById(R.id.activity_release_notice_txt_img_llay).performClick();
        // Confirming the switch to text deletes the 5 second recording and shows the text layout.
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(new File(recording(release)).exists());
        assertEquals(View.VISIBLE, release.findViewById(R.id.activity_release_notice_txt_llay).getVisibility());
    }

    @Test
    public void aDraftIsSavedReopenedWithItsReceiversAndAttachmentEditedAndDeletedWithItsFiles() throws Exception {
        file(new File(card, "Documents/名单.xls"), 1000);
        // The copies folder outlives each test, so counts are compared with this starting value.
        int before = copies();
        NoticeReleaseActivity release = newNotice();
        write(release, "春游报名", "本周五前报名。");
        chooseGroup(release);
        attach(release, R.id.dialog_notice_choose_attachment_local_file_ibtn);
        pickFile(AppHost.follow(), "名单.xls", release);
        saveDraft(release);
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).containsAll(Arrays.asList("春游报名", "草稿")));
        // Saving the draft makes one copy of its attachment.
        assertEquals(before + 1, copies());

        Ui.tap(main, "春游报名");
        NoticeReleaseActivity draft = (NoticeReleaseActivity) AppHost.follow();
        assertTrue(AppHost.visibleTexts(draft).containsAll(Arrays.asList("春游报名", "本周五前报名。", "软件工程学习组等6人", "附件(1)")));
        ((EditText) draft.findViewById(R.id.activity_release_notice_title_et)).setText("春游报名（延期）");
        // Saving the edited draft replaces the old entry and makes no new copy.
        saveDraft(draft);
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("春游报名（延期）"));
        assertFalse(AppHost.visibleTexts(main).contains("春游报名"));
        assertEquals(before + 1, copies());

        // The id is read before deletion so the attachment rows can be checked afterwards.
        String id = new NoticeDao(main).findUnReleasedNoticeList().get(0).getId();
        main.findViewById(R.id.notice_unreleased_list_item_delete).performClick();
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(AppHost.visibleTexts(main).contains("春游报名（延期）"));
        // Deleting the draft removes its copy and its attachment rows.
        assertEquals(before, copies());
        assertTrue(new NoticeAttachDao(main).findAttachListByNoticeId(id).isEmpty());
    }

    @Test
    public void aReleaseTheServerRefusesLandsInUnreleasedAndIsReleasedWhenSentAgain() throws Exception {
        File form = file(new File(card, "Documents/报名表.doc"), 1500);
        int before = copies();
        NoticeReleaseActivity release = newNotice();
        write(release, "合唱团招新", "欢迎报名。");
        chooseGroup(release);
        attach(release, R.id.dialog_notice_choose_attachment_local_file_ibtn);
        pickFile(AppHost.follow(), "报名表.doc", release);
        JsonObject team = server.getStore().find("teams", "id", "t1");
        // Keeps the group's students and empties them, so the server refuses the release; they are
        // put back before the retry.
        JsonArray students = team.getAsJsonArray("studentIds");
        team.add("studentIds", new JsonArray());
        send(release, next(release));
        Ui.returnResult(main, release);
        runService();
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).containsAll(Arrays.asList("合唱团招新", "发布失败")));
        // A refused release stores nothing and shows 发布失败 in the list.
        assertNull(server.getStore().find("notices", "title", "合唱团招新"));

        team.add("studentIds", students);
        Ui.tap(main, "合唱团招新");
        NoticeReleaseActivity again = (NoticeReleaseActivity) AppHost.follow();
        send(again, next(again));
        Ui.returnResult(main, again);
        runService();
        // With no sign required, the list counts 5 unread.
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains("5人未读"));
        assertTrue(received("u1001").contains("合唱团招新"));
        JsonObject sent = server.getStore().find("notices", "title", "合唱团招新").getAsJsonArray("attachList").get(0).getAsJsonObject();
        assertArrayEquals(Files.readAllBytes(form.toPath()), server.getFile(Store.str(sent, "url")));
        // The draft's copy of the attachment went with the draft; the released notice keeps its own.
        assertEquals(before + 1, copies());
        Ui.tap(main, "未发布");
        // The retried notice leaves 未发布 empty.
        AppHost.waitUntil(() -> main.findViewById(R.id.notice_unreleased_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void twoNoticesSentOneRightAfterTheOtherAreBothReleased() throws Exception {
        NoticeReleaseActivity release = newNotice();
        write(release, "周一升旗", "周一早上七点半升旗。");
        chooseGroup(release);
        send(release, next(release));
        Ui.returnResult(main, release);
        // send() overwrites service, so the first notice's intent is kept here.
        Intent first = service;
        NoticeReleaseActivity second = newNotice();
        write(second, "周二体检", "周二上午到校医院体检。");
        chooseGroup(second);
        send(second, next(second));
        Ui.returnResult(main, second);
        // One service instance takes both start commands, ids 1 and 2, the second arriving before
        // the first is done.
        Robolectric.buildService(NoticeReleaseService.class, first).create().startCommand(0, 1).withIntent(service).startCommand(0, 2);

        AppHost.waitUntil(() -> AppHost.visibleTexts(main).containsAll(Arrays.asList("周一升旗", "周二体检")));
        Ui.tap(main, "未发布");
        // Neither notice is left unreleased.
        AppHost.waitUntil(() -> main.findViewById(R.id.notice_unreleased_no_data).getVisibility() == View.VISIBLE);
    }

    /** The notice tab's header "+". */
    private NoticeReleaseActivity newNotice() {
        main.findViewById(R.id.base_header_right_image_btn).performClick();
        return (NoticeReleaseActivity) AppHost.follow();
    }

    static void write(NoticeReleaseActivity release, String title, String text) {
        // Switches to text mode before filling title and content; the receiver test uses this
        // helper too.
        release.findViewById(R.id.activity_release_notice_txt_img_llay).performClick();
        ((EditText) release.findViewById(R.id.activity_release_notice_title_et)).setText(title);
        ((EditText) release.findViewById(R.id.activity_release_notice_txt_content_et)).setText(text);
    }

    /** "+接收人", tab 选学习组: teacher1's study group. */
    private static void chooseGroup(NoticeReleaseActivity release) {
        release.findViewById(R.id.activity_release_notice_add_receiver_ibtn).performClick();
        Activity chooser = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(chooser).contains("软件工程学习组"));
        Ui.tap(chooser, "软件工程学习组");
        chooser.findViewById(R.id.activity_notice_choose_receiver_sure_btn).performClick();
        Ui.returnResult(release, chooser);
    }

    static Activity next(NoticeReleaseActivity release) {
        // The right button is 下一步; follow() hands back the screen it started.
        release.getRightBtn().performClick();
        return AppHost.follow();
    }

    private void send(NoticeReleaseActivity release, Activity setting) {
        // Captures the service intent before the settings screen returns to the release screen.
        service = sent(setting);
        Ui.returnResult(release, setting);
    }

    /** "发送": the system hands the service a copy of what the screen sent (the screens then clear their receivers). */
    static Intent sent(Activity setting) {
        ((SubFragmentActivity) setting).getRightBtn().performClick();
        Intent sent;
        do {
            // Skips other started services until the release service's intent comes up.
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!sent.getComponent().getClassName().equals(NoticeReleaseService.class.getName()));
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // The parcel is rewound to its start before the intent is read back from it.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** "下一步", then back from the settings and "保存": the tab switches to 未发布. */
    private void saveDraft(NoticeReleaseActivity release) {
        Activity setting = next(release);
        ((SubFragmentActivity) setting).getBackBtn().performClick();
        AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        Ui.returnResult(release, setting);
        Ui.returnResult(main, release);
    }

    /** Runs the release service the settings screen started, as the system would. */
    private void runService() {
        Robolectric.buildService(NoticeReleaseService.class, service).create().startCommand(0, 1);
    }

    /** Taps record, and stops it once the microphone gave a recording that plays for so long. */
    private static byte[] record(NoticeReleaseActivity release, int millis) throws Exception {
        View button = release.findViewById(R.id.activity_release_notice_record_voice_llay);
        button.performClick();
        // MediaRecorder writes nothing here: the recording is put where the screen records to.
        String path = recording(release);
        byte[] voice = ("#!AMR\n" + millis).getBytes(StandardCharsets.UTF_8);
        Files.write(new File(path).toPath(), voice);
        // Tells the shadow player the file's duration, which is where the screen reads the voice
        // length from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
        button.performClick();
        return voice;
    }

    private static String recording(NoticeReleaseActivity release) throws Exception {
        // The recording path is built from the screen's private mNoticeId, read by reflection.
        Field id = NoticeReleaseActivity.class.getDeclaredField("mNoticeId");
        id.setAccessible(true);
        return MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, (String) id.get(release));
    }

    /** "+附件" and one of the dialog's sources. */
    private static void attach(NoticeReleaseActivity release, int source) {
        release.findViewById(R.id.activity_release_notice_add_attachment_ibtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
    }

    /** "+附件", 相册, the folder Camera. */
    private Activity openAlbum(NoticeReleaseActivity release) {
        attach(release, R.id.dialog_notice_choose_attachment_album_ibtn);
        folders = AppHost.follow();
        AppHost.waitUntil(() -> AppHost.visibleTexts(folders).contains("Camera"));
        Ui.tap(folders, "Camera");
        return AppHost.follow();
    }

    /** Taps the picture's cell in the album. */
    private static void tick(Activity album, String name) {
        GridView grid = album.findViewById(R.id.activity_notice_album_choose_attachment_gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Grid items are path strings, matched on "/" plus the name. A fresh cell is built for
            // that position and its image tapped.
            if (((String) grid.getAdapter().getItem(i)).endsWith("/" + name)) {
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.notice_album_choose_attachment_list_item_img).performClick();
            }
        }
    }

    private void finishAlbum(NoticeReleaseActivity release, Activity album) {
        album.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn).performClick();
        // The album returns to the folder screen, and the folder screen to the release screen.
        Ui.returnResult(folders, album);
        Ui.returnResult(release, folders);
    }

    /** The camera app: takes a photo of the given size into the file the screen asked for; then "是". */
    private static void photograph(NoticeReleaseActivity release, int size) throws Exception {
        attach(release, R.id.dialog_notice_choose_attachment_photograph_ibtn);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Creates the photo at the requested output path with the given size, then returns
        // RESULT_OK with no data.
        file(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), size);
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        Activity photo = AppHost.follow();
        photo.findViewById(R.id.activity_notice_photograph_choose_attachment_sure).performClick();
        Ui.returnResult(release, photo);
    }

    /** Ticks the file's row in a file picker and confirms. */
    private static void pickFile(Activity picker, String name, NoticeReleaseActivity release) {
        AppHost.waitUntil(() -> AppHost.visibleTexts(picker).contains(name));
        Ui.tap(picker, name);
        ((SubFragmentActivity) picker).getRightImageBtn().performClick();
        Ui.returnResult(release, picker);
    }

    /** The app's copies of attachments (the folder is kept across this JVM's tests, so tests count changes). */
    private static int copies() {
        String[] names = new File(Configs.NOTICE_FILE_LOCAL_SAVE_PATH).list();
        // list() gives null when the folder does not exist yet, which counts as 0.
        return names == null ? 0 : names.length;
    }

    private static File file(File f, long size) throws Exception {
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // setLength gives the file its exact size without writing content.
            raf.setLength(size);
        }
        return f;
    }

    /** The titles in the user's received list, as that user's app asks for them. */
    private List<String> received(String userId) throws Exception {
        URL url = new URL(server.getProviderUrl() + "method=megrez.notice.findNoticeList&sendReceive=3&userId=" + userId);
        List<String> titles = new ArrayList<>();
        try (InputStream in = url.openStream()) {
            // The \A delimiter makes the whole reply one token.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data")) {
                titles.add(Store.str(e.getAsJsonObject(), "title"));
            }
        }
        return titles;
    }
}
