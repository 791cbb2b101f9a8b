/*
 * Turns a cursor into a list by passing each row, with its 0-based number, to a RowMapper.
 */
package net.ralrivel.project.corelib.db;

import android.database.Cursor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用RowMapper把游标的每一行转成对象；游标须已位于第一行
 */
public class RowMapperResultSetExtractor<T> implements ResultSetExtractor<List<T>> {

    private final RowMapper<T> mRowMapper;

    public RowMapperResultSetExtractor(RowMapper<T> rowMapper) {
        this.mRowMapper = rowMapper;
    }

    @Override
    public List<T> extractData(Cursor c) throws SQLException {
        List<T> results = new ArrayList<T>();
        int rowNum = 0;
        // The do-while maps the current row before moving, so the cursor must already be on the
        // first row; a three-row cursor gives rowNum 0, 1 and 2.
        do {
            results.add(mRowMapper.mapRow(c, rowNum++));
        } while (c.moveToNext());
        return results;
    }
}
