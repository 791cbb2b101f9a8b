/*
 * Gives data-access subclasses the shared, per-user SQLite helper singleton.
 */
package net.ralrivel.project.wisdom.db.base;

import android.content.Context;

public class BaseDao {
	protected DbOpenHelper dbHelper;

	public BaseDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}
}
