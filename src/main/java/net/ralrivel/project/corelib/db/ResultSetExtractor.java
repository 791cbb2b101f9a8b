/*
 * Contract for turning a whole Cursor into one result of type T, such as a row map or a string
 * list.
 */
package net.ralrivel.project.corelib.db;

import android.database.Cursor;

import java.sql.SQLException;

public interface ResultSetExtractor<T>    {
    
    public T extractData(Cursor c) throws SQLException;
    
}
