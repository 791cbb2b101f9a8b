/*
 * Contract for mapping the cursor's current row, given its row number, to one object of type T.
 */
package net.ralrivel.project.corelib.db;

import android.database.Cursor;

import java.sql.SQLException;

public interface RowMapper<T>    {

    public T mapRow(Cursor c, int rowNum) throws SQLException;
    
}
