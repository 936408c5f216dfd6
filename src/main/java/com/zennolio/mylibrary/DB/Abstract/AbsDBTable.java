/*
 * Subclasses build and change their table in onCreate and onUpgrade on the database they are
 * given, and reach the same helper through getHelper.
 */
package com.zennolio.mylibrary.DB.Abstract;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据表基类：持有 open helper，并由它创建与升级表
 */
public abstract class AbsDBTable<H extends SQLiteOpenHelper> {
    private final H mHelper;

    protected AbsDBTable(H helper) {
        mHelper = helper;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected H getHelper() {
        return mHelper;
    }

    protected boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * Skips null and already-closed cursors, so it may be called in a finally block whatever
     * happened before.
     */
    protected void CloseCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
