/*
 * Defines the person table and its bulk insert, full read and rename-by-age operations over the
 * shared DBHelper. A single instance is created with the first helper passed in. Each operation
 * opens the database from that helper and closes it when done. Writes run inside the helper's
 * conditional transaction, so they are atomic only when the config enables transactions.
 */
package com.zennolio.mylibrary.DB;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zennolio.mylibrary.DB.Abstract.AbsDBTable;
import com.zennolio.mylibrary.Entity.Person;

import java.util.ArrayList;
import java.util.List;

public class DBTable extends AbsDBTable<DBHelper> {
    public String _TableName;
    private static DBTable Instance;

    protected DBTable(DBHelper helper) {
        super(helper);
    }

    public static DBTable Instance(DBHelper helper){
        if(Instance == null){
            // Later calls return this instance even if a different helper is passed.
            Instance = new DBTable(helper);
        }
        return Instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the helper first creates the database file.
        String sql = "CREATE TABLE person (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, age INTEGER)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 往表里添加数据
     * @param list
     */
    public void AddPersons(List<Person> list) {

        String sql = "insert into person (name,age) values (?,?)";
        DBHelper helper = getHelper();
        if (!isNull(helper)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (!isNull(db)) {
                /**
                 * 数据库事务处理  批量插入数据库
                 */
                helper.beginTransaction(db);
                try {
                // 遍历插入
                SQLiteStatement stmt = db.compileStatement(sql);
                // Each row reuses the compiled statement, and binding new values replaces the
                // previous ones. An empty list inserts nothing but still commits.
                for (Person p : list) {

                    stmt.bindString(1, p.Name);
                    stmt.bindLong(2, p.age);

                    stmt.executeInsert();     // 执行插入
                }
                // Reached only if every insert succeeded; an exception skips it, so endTransaction
                // rolls back when transactions are enabled.
                helper.setTransactionSuccessful(db);
                } finally {
                // An exception thrown inside the loop still reaches endTransaction and close.
                helper.endTransaction(db);

                db.close();// 关闭操作
                }
            }
        }
    }

    /**
     * 人员信息查询
     * @return
     */
    public List<Person> getPerson() {
        // Stays null if the helper, database or cursor check fails; otherwise an empty table
        // yields an empty list.
        List<Person> infoList = null;
        DBHelper helper = getHelper();
        if (!isNull(helper)) {
            SQLiteDatabase db = helper.getReadableDatabase();
            if (!isNull(db)) {
                String sql = "select name,age from person";
                Cursor c = db.rawQuery(sql, null);
                if (!isNull(c)) {
                    infoList = new ArrayList<Person>();
                    while (c.moveToNext()) {
                        Person info = new Person();
                        {
                            // Column indexes follow the select list: 0 is name and 1 is age.
                            String name = c.getString(0);
                            info.Name = name;
                            int age = c.getInt(1);
                            info.age = age;
                        }
                        infoList.add(info);
                    }
                    CloseCursor(c);// 关闭
                    db.close();
                }
            }
        }
        return infoList;
    }

    /**
     * 用户信息修改
     *
     * @param info
     * @param data
     */
    @SuppressLint("NewApi")
    public void UpdatePersonInfo(Person info, int data) {
        DBHelper helper = getHelper();
        if (!isNull(helper)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (!isNull(db)) {
                // Renames every row whose age equals the data argument; with data 30, all
                // 30-year-olds get info's name.
                String sql = "update person set name=? where age=?";
                helper.beginTransaction(db);
                try {
                SQLiteStatement stmt = db.compileStatement(sql.toString());
                stmt.bindString(1, info.Name);
                stmt.bindLong(2, data);
                stmt.executeUpdateDelete();   // 执行操作
                helper.setTransactionSuccessful(db);
                } finally {
                helper.endTransaction(db);
                // The database is closed after each update, so the next call reopens it through
                // the helper.
                db.close();
                }
            }
        }
    }
}
