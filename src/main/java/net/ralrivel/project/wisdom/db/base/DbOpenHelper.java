/*
 * Defines and opens the app's local SQLite database, one file per logged-in user. A single cached
 * helper is built from the application context, and its file name is fixed at construction from
 * the current user, so switching users needs closeDB before the next getInstance. When the file is
 * first created, onCreate builds the schema from the table strings: message reminders, local
 * attachments, contacts, notices with their attachments and recipients, and course, video-segment,
 * watch-history and assessment records. DAOs reach it through BaseDao, which stores the helper
 * when it is constructed.
 */
package net.ralrivel.project.wisdom.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.wisdom.global.UserManager;

/**
 * Most columns are NOT NULL ON CONFLICT ROLLBACK, so inserting a null into one aborts and rolls
 * back the whole enclosing transaction, not just that statement.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private static String TAG = "DbOpenHelper";
	/**
	 * Passed to the superclass as the schema version, which compares it with the stored version to
	 * choose between onCreate and onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared by every caller until closeDB sets it to null, so the next getInstance rebuilds it
	 * with a freshly computed file name.
	 */
	private static DbOpenHelper instance;

	/**
	 * 标注新消息通知
	 */
	private static final String NEW_MESSAGE_REMIND_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS new_message_remind(id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, name CHAR(60) NOT NULL ON CONFLICT ROLLBACK, state TINYINT(4) NOT NULL ON CONFLICT ROLLBACK DEFAULT 2, type TINYINT(4) NOT NULL ON CONFLICT ROLLBACK);";

	/**
	 * 数据库基础表创建(本地附件信息表)
	 */
	private static final String DATUME_BASE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS datume_base(id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,res_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
			+ "user_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,"
			+"name CHAR(60) NOT NULL ON CONFLICT ROLLBACK,"
			+"file_type TINYINT(4) NOT NULL ON CONFLICT ROLLBACK,"
			+"size TINYINT(11) NOT NULL ON CONFLICT ROLLBACK,"
			+"path VARCHAR(100) NOT NULL ON CONFLICT ROLLBACK,"
			+"create_time DATETIME NOT NULL ON CONFLICT ROLLBACK);";


	//课件表
	private static final String STUDY_COURSE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS study_course(\n"
			+ "user_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, course_name CHAR(50) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "course_version_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "resource_id CHAR(50) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "group_name VARCHAR(50) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "video_path VARCHAR(150) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "video_url VARCHAR(150) , \n"
            + "local_path VARCHAR(150), \n"
            + "video_name CHAR(50) NOT NULL ON CONFLICT ROLLBACK, video_id CHAR(50) NOT NULL ON CONFLICT ROLLBACK, "
			+ "ts_count INT(11) , m3u8_download_state TINYINT(4), train_id CHAR(36) , download_state TINYINT(4) DEFAULT 1);";
	
	/**
	 * One row per .ts file of a video, tied to it by user, resource, course version and video ids;
	 * download_state defaults to 2.
	 */
	private static final String STUDY_VIDEO_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS study_video_ts(\n"
			+ "user_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, resource_id CHAR(50) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "course_version_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "video_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "ts_name VARCHAR(100) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "ts_local_full_path VARCHAR(100) NOT NULL ON CONFLICT ROLLBACK, \n"
            + "ts_size TINYINT(11), download_state TINYINT(4) NOT NULL ON CONFLICT ROLLBACK DEFAULT 2);";
	//课件历史记录表
	private static final String COURSE_HISTORY_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS studyCourseHistory (\n"
			+ "resource_id VARCHAR(100) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "url VARCHAR(200) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "name VARCHAR(50) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "history_position INTEGER NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "duration INTEGER NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "watch_length INT, \n"
			+ "watched INT(10) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "play_date DATETIME NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "course_name VARCHAR(50) NOT NULL ON CONFLICT ROLLBACK, user_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,video_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,course_version_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,img_url VARCHAR(200) , \n"
			+ "train_id CHAR(36) , sync_state TINYINT(4) DEFAULT 2);";
	
	/**
	 * Links an assessment to a user's course video by user, course version, resource and video
	 * ids; no key or UNIQUE constraint stops duplicate rows.
	 */
	private static final String STUDY_COURSE_ASSESSMENT_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS study_course_assessment (\n"
			+ "user_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "course_version_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "resource_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "video_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "assessment_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK);";

	/**
	 * 通知创建
	 */
	private static final String NOTICE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS notice("
			+ "id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
			+ "res_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
			+ "type  TINYINT(4) NOT NULL ON CONFLICT ROLLBACK DEFAULT 2, "
			+ "title CHAR(100) NOT NULL ON CONFLICT ROLLBACK, "
			+ "avt CHAR(100), "
			+ "real_name CHAR(60), "
			+ "location CHAR(100), "
			+ "need_sign TINYINT(4) NOT NULL ON CONFLICT ROLLBACK, "
			+ "content_type TINYINT(4) NOT NULL ON CONFLICT ROLLBACK, "
			+ "content VARCHAR(1000), "
			+ "is_local TINYINT(4), "
			+ "voice_length INT(10), "
			+ "voice_url VARCHAR(100), "
			+ "attach_count INT(10), "
			+ "attach_size INT(10), "
			+ "release_state TINYINT(4), "
			+ "sign_flag TINYINT(4) DEFAULT 2, "
			+ "read_flag TINYINT(4) DEFAULT 2, "
			+ "sequence INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "create_user CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
			+ "create_time DATETIME);";
	
	/**
	 * 通知附件创建
	 */
	private static final String NOTICE_ATTACH_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS notice_attach (\n"
			+ "id  INTEGER PRIMARY KEY AUTOINCREMENT, \n"
			+ "notice_id  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "name  VARCHAR(60) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "path  VARCHAR(100) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "file_type  TINYINT(4) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "is_local  TINYINT(4) DEFAULT 2, \n"
			+ "create_user  CHAR(36) NOT NULL ON CONFLICT ROLLBACK, \n"
			+ "create_time  TIMESTAMP NOT NULL ON CONFLICT ROLLBACK, attach_size attach_size INT(11));";
	/**
	 * 通知发送人群
	 */
	private static final String NOTICE_USER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS  notice_user ("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "notice_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
			+ "target_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
			+ "org_code CHAR(30),"
			+ "name VARCHAR(60) NOT NULL ON CONFLICT ROLLBACK, "
			+ "receive_type TINYINT(4) NOT NULL ON CONFLICT ROLLBACK, "
			+ "create_user CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
			+ "parent_org_code CHAR(30), "
			+ "user_count INT(11) DEFAULT 0)";

	/**
	 * 环信联系人表
	 */
	private static final String CONTACT_STATUS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS [m_contact_status] (\n"
		+ "    [phone_no] VARCHAR(20) NOT NULL CONSTRAINT [primary_key] UNIQUE ON CONFLICT ROLLBACK,\n"
		+ "    [status] SMALLINT(1) NOT NULL DEFAULT 0,\n"
		+ "    [same_group] SMALLINT(1) NOT NULL ON CONFLICT ROLLBACK,\n"
		+ "    [user_id] VARCHAR(40) ,\n"
		+ "    [username] VARCHAR(100) );\n"
		+ "    CREATE INDEX [index_phone_no] ON [phone_no] ([phone_no]);";

	/**
	 * Private so that instances come only from getInstance; the file name is computed once, here.
	 */
	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	/**
	 * Creates the singleton lazily and stores the application context rather than the caller's, so
	 * an Activity passed in is not kept alive by the static field.
	 */
	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Chooses the name from the user who is current at construction: a user id of abc gives
	 * abc_demo.db, and with no current user the shared megrez_demo.db is used.
	 */
	private static String getUserDatabaseName() {
		User user = UserManager.getInstance().getCurrentUser();
		if(user != null){
			return user.getUserId() + "_demo.db";
		}else{
			return "megrez_demo.db";
		}
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created; because each
	 * statement uses IF NOT EXISTS, a table that already exists is left untouched.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table declares foreign keys, so the order of these statements does not affect whether
		// they succeed.
		db.execSQL(NEW_MESSAGE_REMIND_TABLE_CREATE);
		db.execSQL(DATUME_BASE_TABLE_CREATE);
		db.execSQL(CONTACT_STATUS_TABLE_CREATE);
		db.execSQL(NOTICE_TABLE_CREATE);
		db.execSQL(NOTICE_ATTACH_TABLE_CREATE);
		db.execSQL(NOTICE_USER_TABLE_CREATE);
		db.execSQL(STUDY_COURSE_TABLE_CREATE);
		db.execSQL(STUDY_VIDEO_TABLE_CREATE);
		// Watch history keeps the playback position, duration and watched value per user video,
		// and sync_state defaults to 2 for new rows.
		db.execSQL(COURSE_HISTORY_TABLE_CREATE);
		db.execSQL(STUDY_COURSE_ASSESSMENT_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * 关闭DB
	 */
	public void closeDB(){
        // Closes the connection held by the singleton and drops the cached instance, so the next
        // getInstance opens a new helper, possibly under another user's file name.
        if (instance != null) {
            try {
                // getWritableDatabase returns the open connection, or opens it first, and close
                // then releases it.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
	}

}
