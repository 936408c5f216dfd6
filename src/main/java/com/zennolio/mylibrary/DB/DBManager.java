/*
 * Lazily creates one shared manager that builds the DBHelper from a fixed config and hands table
 * creation, upgrades and table access to the DBTable singleton.
 */
package com.zennolio.mylibrary.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
    private DBHelper _helper;
    private static DBManager Instance;

    private DBManager(Context context) {
        DBConfig config = initDBConfig();
        _helper = new DBHelper(context, config,this);

    }
    public static DBManager Instance(Context context){
        if(Instance == null)
            Instance = new DBManager(context);
        return Instance;
    }
    private DBConfig initDBConfig(){
        // 设置SQLite的配置
        DBConfig dbConfig = new DBConfig("User.db", 1, null, true, true);
        return dbConfig;
    }

    /**
     * 创建表
     * @param db
     */
    public void onCreateTables(SQLiteDatabase db) {
        DBTable personTable = DBTable.Instance(_helper);
        personTable.onCreate(db);
    }

    /**
     * upgrade database table
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DBTable.Instance(_helper).onUpgrade(db, oldVersion, newVersion);
    }

    public DBTable getPersonTable() {
        return DBTable.Instance(_helper);
    }
}
