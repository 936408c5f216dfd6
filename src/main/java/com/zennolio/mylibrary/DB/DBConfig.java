/*
 * Holds the settings used to open the SQLite database: file name, schema version, optional cursor
 * factory, and flags for transactions and SQL printing. The shorter constructors leave the factory
 * null and both flags false.
 */
package com.zennolio.mylibrary.DB;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库配置
 */

public class DBConfig {
    public String DB_Name;
    public int DB_VERSION;
    public SQLiteDatabase.CursorFactory CURSOR_FACTORY;
    public boolean allowTransaction;
    public boolean printSql;

    public DBConfig(String name, int version){
        DB_Name = name;
        DB_VERSION = version;
    }
    public DBConfig(String name, int version, SQLiteDatabase.CursorFactory f){
        this(name, version);
        CURSOR_FACTORY = f;
    }
    public DBConfig(String name, int version, SQLiteDatabase.CursorFactory f, boolean transcation, boolean printSql){
        this(name, version, f );
        this.allowTransaction = transcation;
        this.printSql = printSql;
    }

}
