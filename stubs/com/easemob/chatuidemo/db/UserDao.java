// Stand-in for the outside chat demo (Easemob): the demo's contact table DAO, over DemoDBManager.
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

public class UserDao {
    public UserDao(Context context) {
    }

    /** 整表替换 */
    public void saveContactList(List<User> contactList) {
        DemoDBManager manager = DemoDBManager.getInstance();
        SQLiteDatabase db = manager.db();
        db.beginTransaction();
        try {
            db.delete(DemoDBManager.CONTACT_TABLE, null, null);
            for (User user : contactList) {
                manager.saveUser(db, DemoDBManager.CONTACT_TABLE, user);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveContact(User user) {
        DemoDBManager manager = DemoDBManager.getInstance();
        manager.saveUser(manager.db(), DemoDBManager.CONTACT_TABLE, user);
    }

    public void deleteContact(String username) {
        DemoDBManager.getInstance().db().delete(DemoDBManager.CONTACT_TABLE, "username = ?", new String[]{username});
    }
}
