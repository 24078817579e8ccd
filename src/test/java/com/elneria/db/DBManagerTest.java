package com.elneria.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBManagerTest {

    /** A baby's record is stored under the columns that the schema names; serverId starts at 0. */
    @Test
    public void babyDataTableKeepsARecordAndDefaultsItsServerId() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(DBManager.CREATE_TABLE_BABY_DATA);
        db.execSQL(DBManager.CREATE_TABLE_BABY_DATA);
        ContentValues v = new ContentValues();
        v.put(DBManager.BabyData.ROLE_ID, 7);
        v.put(DBManager.BabyData.WEIGHT, 6.4f);
        v.put(DBManager.BabyData.HEAD_CIRCUMFERENCE, 41.5f);
        db.insert(DBManager.BabyData.TABLE_NAME, null, v);

        Cursor c = db.query(DBManager.BabyData.TABLE_NAME, null, DBManager.BabyData.ROLE_ID + "=?",
                new String[]{"7"}, null, null, null);
        c.moveToFirst();
        assertEquals(1, c.getCount());
        assertEquals(0, c.getInt(c.getColumnIndexOrThrow(DBManager.BabyData.SERVER_ID)));
        assertEquals(41.5, c.getDouble(c.getColumnIndexOrThrow(DBManager.BabyData.HEAD_CIRCUMFERENCE)), 1e-6);
        c.close();
    }
}
