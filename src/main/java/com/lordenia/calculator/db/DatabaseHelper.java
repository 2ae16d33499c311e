/*
 * Creates and migrates calculator.db at schema version 2; both DAOs open it through this helper on
 * every call.
 */
package com.lordenia.calculator.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context)
    {
        super(context, "calculator.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqliteDatabase)
    {
        // A fresh install builds both tables here at once, so onUpgrade never runs for it.
        sqliteDatabase.execSQL(
                "create table calculator(_id integer primary key ,expression varchar(100),result varchar(15),type integer,mydelete integer,symbol varchar(20))");
        // 以下为新版本增加的表
        sqliteDatabase.execSQL(
                "create table remark(_id integer primary key ,title varchar(20),mydelete integer)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqliteDatabase, int i, int j)
    {
        // Only the step from version 1 to 2 is handled; any other version pair leaves the schema
        // untouched. Existing calculator rows take mydelete 0 from the default, so getAll still
        // lists them.
        if(i==1&&j==2){
            sqliteDatabase.execSQL(
                    "ALTER TABLE calculator ADD COLUMN mydelete INTEGER DEFAULT 0");
            sqliteDatabase.execSQL(
                    "ALTER TABLE calculator ADD COLUMN symbol varchar(20)");
            sqliteDatabase.execSQL(
                    "create table remark(_id integer primary key ,title varchar(20),mydelete integer)");
        }
    }
}
