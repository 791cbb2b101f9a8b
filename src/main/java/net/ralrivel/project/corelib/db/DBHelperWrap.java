/*
 * Opens a SQLite database by name and version and runs a caller-given list of statements to build
 * it.
 */
package net.ralrivel.project.corelib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 数据库帮助类：创建或升级时执行建表语句
 */
public class DBHelperWrap extends SQLiteOpenHelper {

    private List<String> mCreateSqls;

    public DBHelperWrap(Context context, String name, int version, List<String> createSqls) {
        super(context, name, null, version);
        this.mCreateSqls = createSqls;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run in list order; a null list creates nothing.
        if (mCreateSqls != null) {
            for (String sql : mCreateSqls) {
                db.execSQL(sql);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only re-runs the same statements on the existing database; nothing is dropped
        // or migrated first.
        onCreate(db);
    }
}
