/*
 * Reads the first row of a Cursor into a map from column name to value. Each value is typed from
 * the column's runtime type code, so numbers come back as Long or Double rather than as text.
 */
package net.ralrivel.project.corelib.db;

import android.annotation.SuppressLint;
import android.database.Cursor;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class MapResultSetExtractor implements ResultSetExtractor<Map<String, Object>>    {

    @Override
    public Map<String, Object> extractData(Cursor c) throws SQLException {
        Map<String, Object> result = new HashMap<String, Object>();
        int columnsCount = c.getColumnCount();
        // Only the first row is read and any later rows are ignored. On an empty cursor
        // moveToFirst returns false, and an empty map is returned.
        if(c.moveToFirst()) {
            // Cursor column indices are zero-based
            for (int i = 0; i < columnsCount;i++)    {
                 String name = c.getColumnName(i);
                 Object obj = getColumnValue(c, i);
                // If two columns share a name, as a join can produce, put keeps only the later
                // column's value.
                result.put(name, obj);
            }
        }
        return result;
    }
    
    @SuppressLint("NewApi")
    private Object getColumnValue(Cursor c, int index)   {
        // Cursor.getType returns an int type code, which selects the getter used to read the
        // value.
        int type = c.getType(index);
        Object  o = null;
        // A SQL NULL leaves o null, so the map still holds the column name, with a null value.
        if(type != Cursor.FIELD_TYPE_NULL) {
            if(type == Cursor.FIELD_TYPE_INTEGER) {
                o = c.getLong(index);
            }
            else if(type == Cursor.FIELD_TYPE_BLOB) {
                o = c.getBlob(index);
            }
            else if(type == Cursor.FIELD_TYPE_FLOAT) {
                o = c.getDouble(index);
            }
            else {
                // The remaining type code is FIELD_TYPE_STRING. For example, INTEGER 7 becomes
                // Long 7, REAL 1.5 becomes Double 1.5, and text stays a String.
                o = c.getString(index);
            }
        }
        return o;
    }

}
