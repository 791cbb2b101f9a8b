/*
 * Gathers column 0 of every row into a list of Strings, reading the current row before it advances
 * the cursor.
 */
package net.ralrivel.project.corelib.db;

import android.database.Cursor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StringListResultSetExtractor implements ResultSetExtractor<List<String>>    {

    @Override
    public List<String> extractData(Cursor c) throws SQLException {
        List<String> results = new ArrayList<String>();
        do  {
            // The do-while reads before it moves, so the caller must already have placed the
            // cursor on the first row. A cursor with three rows then yields three strings in row
            // order.
            results.add(c.getString(0));
        }
        while(c.moveToNext());
        return results;
    }

}
