/*
 * Supplies the schema settings for the local SQLite database: the version number, the file name,
 * and lists of SQL statements that the caller runs in order to create three tables and to clear
 * five others.
 */
package net.ralrivel.project.corelib.db;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 数据库管理实现
 */
public class DBCommonService    {

    /**
     * 数据库版本
     */
    public final static int DATABASE_VERSION = 16;
    
    /**
     * 数据库存储路径
     */
    public final static String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    
    /**
     * 数据库文件名
     */
    public final static String DATABASE_FILENAME = "megrezSns.db3";

    /**
     * 获取数据库版本
     * @return
     */
    public int getDatabaseVersion() {
        // Returns the constant as it is, so the version changes only when DATABASE_VERSION is
        // edited.
        return DATABASE_VERSION;
    }
    
    /**
     * 获取数据库名/路径
     * @return
     */
    public String getDatabaseFilename() {
        // A bare file name: the helper keeps it in the app's own database folder, which other
        // apps can't read.
        return DATABASE_FILENAME;
    }
    
    /**
     * 建表语句
     * @return
     */
    public List<String> prepareCreateTableSql() {
        // The statements come in the order contact, message, apply. Each uses IF NOT EXISTS, so
        // running the list against a database that already has these tables leaves them and their
        // rows unchanged.
        List<String> createTableSql = new ArrayList<String>();
        // Every NOT NULL column carries ON CONFLICT ROLLBACK. An insert with a null in, say,
        // real_name therefore rolls back the whole enclosing transaction, not just that statement.
        // modify_time is the only nullable column in contact.
        createTableSql.add("CREATE TABLE IF NOT EXISTS contact (id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,"
                + " resource_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, user_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
                + "friend_id CHAR(36) NOT NULL ON CONFLICT ROLLBACK, real_name VARCHAR(30) NOT NULL ON CONFLICT ROLLBACK, "
                + "pin_yin VARCHAR(100) NOT NULL ON CONFLICT ROLLBACK, image_url VARCHAR(200) NOT NULL ON CONFLICT ROLLBACK, "
                + "resource_img_url VARCHAR(200) NOT NULL ON CONFLICT ROLLBACK, sort_key CHAR(1) NOT NULL ON CONFLICT ROLLBACK, "
                + "modify_time DATETIME, CONSTRAINT [sqlite_autoindex_contact_1] PRIMARY KEY (id))"
        );
        // resource is the only nullable column in message. The primary key also uses ROLLBACK, so
        // inserting a second row with an existing id rolls back the transaction.
        createTableSql.add("CREATE TABLE IF NOT EXISTS message (id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,"
                + " userid CHAR(36) NOT NULL ON CONFLICT ROLLBACK, type TINYINT(1) NOT NULL ON CONFLICT ROLLBACK, "
                + "content TEXT(4000) NOT NULL ON CONFLICT ROLLBACK, direction TINYINT(1) NOT NULL ON CONFLICT ROLLBACK, "
                + "sender CHAR(36) NOT NULL ON CONFLICT ROLLBACK, receiver CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
                + "resource VARCHAR(200), create_time DATETIME NOT NULL ON CONFLICT ROLLBACK, "
                + "CONSTRAINT [] PRIMARY KEY (id) ON CONFLICT ROLLBACK)"
        );
        // When an insert leaves out state, it gets the value 1.
        createTableSql.add("CREATE TABLE IF NOT EXISTS apply (id CHAR(36) NOT NULL ON CONFLICT ROLLBACK,"
                + " contactId CHAR(36) NOT NULL ON CONFLICT ROLLBACK, userId CHAR(36) NOT NULL ON CONFLICT ROLLBACK, "
                + "friendId CHAR(36) NOT NULL ON CONFLICT ROLLBACK, realName VARCHAR(30) NOT NULL ON CONFLICT ROLLBACK, "
                + "state TINYINT(1) NOT NULL ON CONFLICT ROLLBACK DEFAULT 1, resourceImgUrl VARCHAR(200) NOT NULL ON CONFLICT ROLLBACK, "
                + "imageUrl VARCHAR(200) NOT NULL ON CONFLICT ROLLBACK, createTime DATETIME NOT NULL ON CONFLICT ROLLBACK, "
                + "CONSTRAINT [] PRIMARY KEY (id) ON CONFLICT ROLLBACK)"
        );

        // A new list is built on each call, so a caller may change it without affecting later
        // calls.
        return createTableSql;
    }

    /**
     * 垃圾清理
     */
    public List<String> deleteTableDatas()    {
        // The DELETE statements empty these tables but keep their definitions. The names match the
        // constants in DBTables.
        List<String> deleteTableSql = new ArrayList<String>(4);
        deleteTableSql.add("DELETE FROM evalvation");
        deleteTableSql.add("DELETE FROM homework");
        deleteTableSql.add("DELETE FROM notice");
        deleteTableSql.add("DELETE FROM access");
        deleteTableSql.add("DELETE FROM exam_score");
        return deleteTableSql;
    }
}
