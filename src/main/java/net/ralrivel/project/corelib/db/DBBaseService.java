/*
 * Wraps one SQLite database behind a process-wide singleton and offers insert, query, paged query,
 * update and delete helpers over it. initializeInstance must run first: it builds the helper from
 * DBCommonService's file name, version and create-table SQL, then opens the database, after which
 * every helper uses the static db field. Rows go through a RowMapper or ResultSetExtractor, and a
 * query that finds no rows gives null rather than an empty list or a value. Opening and closing
 * are reference-counted, so each openSQLiteDatabase needs a matching closeSQLiteDatabase.
 */
package net.ralrivel.project.corelib.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.ralrivel.project.corelib.utils.StringUtil;

@SuppressLint("NewApi")
public class DBBaseService {

    /**
     * Shared by every helper; openSQLiteDatabase sets it, and it keeps pointing at the closed
     * database after the last close.
     */
    private static SQLiteDatabase db;

    /**
     * Created by whichever of initializeInstance or getInstance runs first; both are synchronized
     * on the class, so only one instance is made.
     */
    private static DBBaseService instance;

    /**
     * Source of the database file name, version and table-creation SQL.
     */
    private static DBCommonService dbCommonService;

    /**
     * Built only in initializeInstance; openDatabase depends on it.
     */
    private static DBHelperWrap dbHelper;

    /**
     * Counts outstanding opens; it is an instance field, but every open and close goes through
     * getInstance(), so one counter is used.
     */
    private AtomicInteger openCounter = new AtomicInteger();

    /**
     * 初始化数据库.
     */
    public static synchronized void initializeInstance(Context context) {

        // Later calls do nothing, so a Context passed on a second call is ignored.
        if (instance == null) {
            instance = new DBBaseService();

            dbCommonService = new DBCommonService();

            // 数据库帮助类
            dbHelper = new DBHelperWrap(context, dbCommonService.getDatabaseFilename(), dbCommonService
                    .getDatabaseVersion(), dbCommonService.prepareCreateTableSql());

            // This open is counted, so the counter is already one before any caller opens the
            // database.
            instance.openSQLiteDatabase();
        }
    }

    /**
     * 获取单例.
     */
    public static synchronized DBBaseService getInstance() {
        // If initializeInstance has not run, this creates a bare instance with no helper and no
        // open database.
        if (instance == null) {
            instance = new DBBaseService();
        }
        return instance;
    }

    /***************************************************************************************************************
     * 增加方法接口
     **************************************************************************************************************/
    /**
     * 批量插入.
     */
    public boolean insert(final String table, final String nullColumnHack, final List<ContentValues> valuesList) {

        boolean result = false;

        // A null or empty list returns false without touching the database.
        if (valuesList != null && !valuesList.isEmpty()) {
            boolean flag = true;
            for (ContentValues cv : valuesList) {
                // Once one row fails, flag stays false and the && short-circuit skips inserting
                // every later row; no transaction wraps the loop, so rows inserted before the
                // failure stay.
                if (flag && db.insertOrThrow(table, nullColumnHack, cv) != -1) {
                    flag = true;
                } else {
                    flag = false;
                }
            }

            result = flag;
        }

        return result;
    }

    /**
     * 插入.
     */
    public boolean insert(String table, String nullColumnHack, ContentValues values) {
        boolean result = false;

        // Empty values return false without an insert.
        if (values != null && values.size() != 0) {
            // insertOrThrow signals most failures by throwing rather than by returning -1.
            result = db.insertOrThrow(table, nullColumnHack, values) != -1;
        }

        return result;
    }

    /***************************************************************************************************************
     * 查询方法接口
     **************************************************************************************************************/
    /**
     * 查询.
     */
    public <T> List<T> selectList(final String table, final String[] columns, final String selection,
                                  final String[] selectionArgs, final RowMapper<T> rm) {

        // Each overload fills the clauses it lacks with null and forwards to the full selectList,
        // which holds the cursor logic.
        return selectList(false, table, columns, selection, selectionArgs, null, null, null, null, rm);
    }

    /**
     * 查询.
     */
    public <T> List<T> selectList(final boolean distinct, final String table, final String[] columns,
                                  final String selection, final String[] selectionArgs, final String groupBy,

                                  final RowMapper<T> rm) {
        return selectList(distinct, table, columns, selection, selectionArgs, groupBy, null, null, null, rm);
    }

    /**
     * 查询.
     */
    public <T> List<T> selectList(final String table, final String[] columns, final String selection,
                                  final String[] selectionArgs, final String limit, final RowMapper<T> rm) {
        return selectList(false, table, columns, selection, selectionArgs, null, null, null, limit, rm);
    }

    /**
     * 查询.
     */
    public <T> List<T> selectList(final String table, final String[] columns, final String selection,
                                  final String[] selectionArgs, final String orderBy, final String limit,
                                  final RowMapper<T> rm) {
        return selectList(false, table, columns, selection, selectionArgs, null, null, orderBy, limit, rm);
    }

    /**
     * 查询.
     */
    public <T> List<T> selectList(final boolean distinct, final String table, final String[] columns,
                                  final String selection, final String[] selectionArgs, final String groupBy,
                                  final String having, final String orderBy, final String limit,

                                  final RowMapper<T> rm) {
        List<T> list = new ArrayList<T>();

        // Arguments pass straight to SQLiteDatabase.query, and selectionArgs bind to the ?
        // placeholders in order.
        Cursor cursor = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

        // No rows yields null, not an empty list.
        if (!cursor.moveToFirst()) {
            list = null;
        } else {
            // With rows, the cursor is closed only after extraction; an exception in the mapper leaves it open.
            list = selectList(cursor, rm);
        }
        cursor.close();

        return list;
    }

    /**
     * 查询.
     */
    public <T> List<T> selectPagedList(String table, String[] columns, String selection, String[] selectionArgs,
                                       String orderBy, int pageSize, int pageState, String segmentCode,

                                       String segment, final RowMapper<T> rm) {

        return selectPagedList(false, table, columns, selection, selectionArgs, null, null, orderBy, pageSize,
                pageState, segmentCode, segment, rm);
    }

    /**
     * 查询.
     */
    public <T> List<T> selectPagedList(final boolean distinct, final String table, final String[] columns,
                                       final String selection, final String[] selectionArgs, final String groupBy,
                                       final String having, final String orderBy, final int pageSize, final int pageState,

                                       final String segmentCode, final String segment, final RowMapper<T> rm) {
        List<T> list = new ArrayList<T>();

        // preparePagedCursor rewrites the selection and the limit from pageSize, pageState and the
        // segment column; the rows are then mapped as in selectList.
        Cursor cursor = preparePagedCursor(distinct, table, columns, selection, selectionArgs, groupBy, having,
                orderBy, pageSize, pageState, segmentCode, segment);

        if (!cursor.moveToFirst()) {
            list = null;
        } else {
            list = selectList(cursor, rm);
        }
        cursor.close();

        return list;
    }

    /**
     * 执行SQL语句返回列表.
     */
    public <T> List<T> selectList(final String sql, final String[] selectionArgs, final RowMapper<T> rm) {

        List<T> list = new ArrayList<T>();

        Cursor cursor = db.rawQuery(sql, selectionArgs);

        // The finally block closes the cursor even if the mapper throws, unlike the query-based
        // overloads above.
        try {
            if (!cursor.moveToFirst()) {
                list = null;
            } else {
                list = selectList(cursor, rm);
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * 查询.
     */
    public List<String> selectListString(final String table, final String column, final String selection,
                                         final String[] selectionArgs) {
        return selectListString(false, table, column, selection, selectionArgs, null, null, null, null);
    }

    /**
     * 查询.
     */
    public List<String> selectListString(final String table, final String column, final String selection,
                                         final String[] selectionArgs, final String orderBy, final String limit) {
        return selectListString(false, table, column, selection, selectionArgs, null, null, orderBy, limit);
    }

    /**
     * 查询.
     */
    public List<String> selectListString(final boolean distinct, final String table, final String column,
                                         final String selection, final String[] selectionArgs, final String groupBy,
                                         final String having, final String orderBy, final String limit) {
        // Kept as the result when the extractor throws SQLException, so an empty list signals
        // failed extraction, while null signals no rows.
        List<String> result = new ArrayList<String>();

        // The single column is wrapped in an array, and the cursor is handed to
        // StringListResultSetExtractor.
        Cursor cursor = db.query(distinct, table, new String[] { column }, selection, selectionArgs, groupBy,
                having, orderBy, limit);

        try {
            if (!cursor.moveToFirst()) {
                result = null;
            } else {
                StringListResultSetExtractor rs = new StringListResultSetExtractor();
                result = rs.extractData(cursor);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return result;
    }

    /**
     * 从SQL查询结果，获取 String 类型列表.
     */
    public List<String> selectRawListString(final String sql, final String[] selectionArgs) {
        // As in selectListString, an extractor failure returns this empty list, while no rows
        // return null.
        List<String> result = new ArrayList<String>();

        try {
            Cursor cursor = db.rawQuery(sql, selectionArgs);

            if (!cursor.moveToFirst()) {
                result = null;
            } else {
                StringListResultSetExtractor rs = new StringListResultSetExtractor();
                result = rs.extractData(cursor);
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 查询单个.
     */
    public <T> T selectOne(final String table, final String selection, final String[] selectionArgs,
                           final String groupBy, final ResultSetExtractor<T> rse) {
        // An empty column array selects every column.
        return selectOne(false, table, new String[0], selection, selectionArgs, groupBy, null, null, null, rse);
    }

    /**
     * 查询单个.
     */
    public <T> T selectOne(final String table, final String[] columns, final String selection,
                           final String[] selectionArgs, final ResultSetExtractor<T> rse) {
        return selectOne(false, table, columns, selection, selectionArgs, null, null, null, null, rse);
    }

    /**
     * 查询单个.
     */
    public <T> T selectOne(final String table, final String[] columns, final String selection,
                           final String[] selectionArgs, final String orderBy, String limit, final ResultSetExtractor<T> rse) {
        return selectOne(false, table, columns, selection, selectionArgs, null, null, orderBy, limit, rse);
    }

    /**
     * 查询单个.
     */
    public <T> T selectOne(final String table, final String selection, final String[] selectionArgs, String groupby,
                           final String orderBy, final ResultSetExtractor<T> rse) {
        // Like the first selectOne overload, but with an order added; it still reads every column.
        return selectOne(false, table, new String[0], selection, selectionArgs, groupby, null, orderBy, null, rse);
    }

    /**
     * 查询单个.
     */
    public <T> T selectOne(final boolean distinct, final String table, final String[] columns,
                           final String selection, final String[] selectionArgs, final String groupBy,
                           final String having, final String orderBy, final String limit,

                           final ResultSetExtractor<T> rse) {
        Cursor cursor = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);

        T result = null;

        // The extractor receives the cursor already moved to its first row.
        if (!cursor.moveToFirst()) {
            result = null;
        } else {
            result = selectOne(cursor, rse);
        }
        cursor.close();
        return result;
    }

    /**
     * 执行SQL语句查询单个.
     */
    public <T> T selectOne(final String sql, final String[] selectionArgs, final ResultSetExtractor<T> rse) {
        Cursor cursor = db.rawQuery(sql, selectionArgs);

        T result = null;

        if (!cursor.moveToFirst()) {
            result = null;
        } else {
            result = selectOne(cursor, rse);
        }
        cursor.close();
        return result;
    }

    /**
     * 查询单个 Int.
     */
    public Integer selectOneInt(final String sql, final String[] selectionArgs) {
        Cursor cursor = db.rawQuery(sql, selectionArgs);

        Integer result = null;

        if (!cursor.moveToFirst()) {
            result = null;
        } else {
            // Reads column 0 of the first row, so "select count(*) ..." yields the count; no rows
            // give null.
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * 查询单个 Int.
     */
    public Integer selectOneInt(final String table, final String column, final String selection,
                                final String[] selectionArgs) {
        // The query is DISTINCT, and the value is read by column name from the first row only.
        Cursor cursor = db.query(true, table, new String[] { column }, selection, selectionArgs, null, null, null, null);

        Integer result = null;

        if (!cursor.moveToFirst()) {
            result = null;
        } else {
            result = cursor.getInt(cursor.getColumnIndex(column));
        }
        cursor.close();

        return result;
    }

    /**
     * 查询.
     */
    public String selectOneString(final String table, final String column, final String selection,
                                  final String[] selectionArgs) {
        Cursor cursor = db.query(true, table, new String[] { column }, selection, selectionArgs, null, null, null, null);

        String result = null;

        if (!cursor.moveToFirst()) {
            result = null;
        } else {
            result = cursor.getString(cursor.getColumnIndex(column));
        }
        cursor.close();

        return result;
    }

    /**
     * 执行SQL语句查询单个 String.
     */
    public String selectOneString(final String sql, final String[] selectionArgs) throws SQLException {
        Cursor cursor = db.rawQuery(sql, selectionArgs);

        String result = null;

        if (!cursor.moveToFirst()) {
            result = null;
        } else {
            // Only column 0 of the first row is returned; further rows are ignored.
            result = cursor.getString(0);
        }
        cursor.close();

        return result;
    }

    /***************************************************************************************************************
     * 更新、删除方法接口
     **************************************************************************************************************/
    /**
     * 更新.
     */
    public int update(final String table, final ContentValues values, final String whereClause,
                      final String[] whereArgs) {
        // Returns the number of rows changed.
        return db.update(table, values, whereClause, whereArgs);
    }

    /**
     * 删除.
     */
    public int delete(final String table, final String whereClause, final String[] whereArgs) {
        // Returns the number of rows deleted.
        return db.delete(table, whereClause, whereArgs);
    }

    /**
     * 打开数据库.
     */
    public void openSQLiteDatabase() {
        // Goes through the singleton's counted open and needs dbHelper from initializeInstance;
        // for example, after initialization the counter is 1, this call makes it 2, and one
        // closeSQLiteDatabase returns it to 1 with the database still open.
        db = getInstance().openDatabase();
    }

    /**
     * 关闭数据库.
     */
    public void closeSQLiteDatabase() {
        getInstance().closeDatabase();
    }

    /***************************************************************************************************************
     * 私有方法
     **************************************************************************************************************/
    /**
     * 执行查询.
     */
    private <T> List<T> selectList(final Cursor cursor, final RowMapper<T> rm) {
        RowMapperResultSetExtractor<T> res = new RowMapperResultSetExtractor<T>(rm);

        List<T> list = new ArrayList<T>();

        // A SQLException from extraction is printed and yields an empty list, not null.
        try {
            list = res.extractData(cursor);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 执行查询.
     */
    private <T> T selectOne(final Cursor cursor, final ResultSetExtractor<T> rse) {
        T t = null;

        // An extractor failure yields null, the same as an empty result.
        try {
            t = rse.extractData(cursor);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * 预处理分页游标.
     */

    private Cursor preparePagedCursor(final boolean distinct, final String table, final String[] columns,
                                      String selection, String[] selectionArgs, final String groupBy,
                                      final String having, String orderBy, final int pageSize,

                                      final int pullState,

                                      final String segmentCode, final String segment) {

        // Stays 0 unless pullState is 1, so every other state reads from the start of the
        // ordering.
        int startIndex = 0;

        // State 1 pages rows whose segment column is greater than segment and takes the last
        // pageSize of them; state 2 takes the first pageSize rows below it; any other state adds
        // no condition.
        if (pullState == 1) {

            // An empty selection leaves the segment condition alone in the clause.
            selection = (StringUtil.isEmpty(selection) ? "" : selection + " and ") + segmentCode + " > ?";

            // Copies into a one-longer array for the added placeholder; null args count as none.
            String[] givenArgs = selectionArgs == null ? new String[0] : selectionArgs;
            selectionArgs = Arrays.copyOf(givenArgs, givenArgs.length + 1);

            // The segment value binds to the added final placeholder, matching the condition
            // appended last.
            selectionArgs[selectionArgs.length - 1] = segment;

            // 用于计算开始索引的SQL语句
            String prevSql = "select count(*) from " + table + " where " + selection;

            // The count uses the same rewritten selection and args, so it counts exactly the rows
            // above segment; count(*) always returns one row, so the result here is non-null.
            int prevCount = instance.selectOneInt(prevSql, selectionArgs) - pageSize;

            // For example, 25 matching rows and pageSize 10 give startIndex 15, so LIMIT 15,10
            // returns the last 10; with the default descending order, those are the rows just
            // above segment. With 8 rows the offset clamps to 0.
            if (prevCount > 0) {
                startIndex = prevCount;
            } else {
                startIndex = 0;
            }

        } else if (pullState == 2) {

            // No count is needed here, because the first page below segment starts at offset 0.
            selection = (StringUtil.isEmpty(selection) ? "" : selection + " and ") + segmentCode + " < ?";

            String[] givenArgs = selectionArgs == null ? new String[0] : selectionArgs;
            selectionArgs = Arrays.copyOf(givenArgs, givenArgs.length + 1);

            selectionArgs[selectionArgs.length - 1] = segment;
        }

        // 排序
        if (orderBy == null) {
            // With no order given, the segment column sorts descending.
            orderBy = segmentCode + " desc";
        }

        // Appends the segment column as a tie-breaker when the caller's order omits it, so rows
        // with equal sort keys keep a fixed order between pages.
        if (!orderBy.contains(segmentCode) && StringUtil.isNotEmpty(segmentCode)) {
            orderBy = orderBy + "," + segmentCode + " desc";
        }

        // The limit string uses SQLite's offset,count form, for example "15,10".
        return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, startIndex + ","
                + pageSize);
    }

    /**
     * 打开数据库.
     */
    private synchronized SQLiteDatabase openDatabase() {
        // Only the first open obtains the writable database; later opens reuse it.
        if (openCounter.incrementAndGet() == 1) {
            // 如果这是第一次打开连接，则调用此方法 将返回可写数据库
            db = dbHelper.getWritableDatabase();
        }

        return db;
    }

    /**
     * 关闭数据库.
     */
    private synchronized void closeDatabase() {
        // Only the close that brings the count back to zero closes the database.
        if (openCounter.decrementAndGet() == 0) {
            // 最后关闭数据库连接
            db.close();
        }
    }
}
