/*
 * Opens the database described by a DBConfig and forwards schema creation and upgrades to a
 * DBManager held through a weak reference. Its transaction methods call through to the database
 * only when the config allows transactions and otherwise do nothing. Callers can therefore use one
 * begin, succeed and end sequence either way.
 */
package com.zennolio.mylibrary.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.WeakReference;

/**
 * 数据库辅助类
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * open helper 管理
     */
    private WeakReference<DBManager> _DBManager;
    private DBConfig _DbConfig;

    public DBHelper(Context context,DBConfig config,DBManager manager){
        // The super call must come first, so the config is dereferenced before the manager check,
        // and a null config fails here.
        super(context, config.DB_Name, config.CURSOR_FACTORY, config.DB_VERSION);
        if(manager==null){
            throw new UnsupportedOperationException("DBManager不能为空");
        }
        this._DbConfig=config;
        this._DBManager = new WeakReference<DBManager>(manager);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        _DBManager.get().onCreateTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        _DBManager.get().onUpgrade(db, oldVersion, newVersion);
    }

    // 仅在配置允许事务时开启事务
    public void beginTransaction(SQLiteDatabase db){
        if(_DbConfig.allowTransaction){
            db.beginTransaction();
        }
    }

    public void setTransactionSuccessful(SQLiteDatabase db){
        if(_DbConfig.allowTransaction){
            db.setTransactionSuccessful();
        }
    }

    public void endTransaction(SQLiteDatabase db){
        if(_DbConfig.allowTransaction){
            db.endTransaction();
        }
    }
}
