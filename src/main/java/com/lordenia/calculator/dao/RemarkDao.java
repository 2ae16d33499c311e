/*
 * Stores and reads remarks in the remark table in the same way as the calculator DAO: one writable
 * database per call, closed before returning, and soft deletion through the mydelete column.
 * insert hands back the new row id, getAll filters out flagged rows, and updateTitle renames a row
 * in place.
 */
package com.lordenia.calculator.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordenia.calculator.Object.Remark;
import com.lordenia.calculator.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存放备注的数据库操作
 */

public final class RemarkDao {
    private DatabaseHelper helper;
    public RemarkDao(Context context){
        helper = new DatabaseHelper(context);
    }

    //返回remark的id
    public final int insert(Remark remark){
        // Stays -1 when the database is not open, so -1 means nothing was stored.
        int result = -1;
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        if(sqLiteDatabase.isOpen()){
            sqLiteDatabase.execSQL("insert into remark(title,mydelete) values(?,?)",new Object[]
                    {remark.getTitle(),remark.getDeleted()});
            // LAST_INSERT_ROWID is tracked per connection, so it has to run on this same
            // connection right after the insert and before close to report this row's id.
            Cursor cursor = sqLiteDatabase.rawQuery("select LAST_INSERT_ROWID() ",null);
            cursor.moveToFirst(); // 将指针移至第一条记录，当然这里也只有一条记录
            result= cursor.getInt(0); // 取得结果
            cursor.close();
            sqLiteDatabase.close();
        }
        return result;
    }

    public final List<Remark> getAll(){
        List<Remark> result = null;
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        if(sqLiteDatabase.isOpen()){
            Cursor cursor = sqLiteDatabase.rawQuery("select _id,title,mydelete from remark",null);
            // Null when the table is empty; an empty list when every row is flagged deleted.
            if(cursor!=null && cursor.getCount()>0){
                result = new ArrayList<>();
                while (cursor.moveToNext()){
                    int id = cursor.getInt(0);
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    int deleted = cursor.getInt(cursor.getColumnIndex("mydelete"));
                    if(deleted!=1){
                        result.add(new Remark(id, title, deleted));
                    }
                }
                cursor.close();
                sqLiteDatabase.close();
            }else{
                if(cursor!=null) cursor.close();
                sqLiteDatabase.close();
            }
        }
        return result;
    }

    public final void markDeleted(int id){
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        if(sqLiteDatabase.isOpen()){
            // Only flags the row; later getAll calls skip it, but the row and its title stay in
            // the table.
            sqLiteDatabase.execSQL("update remark set mydelete=1 where _id= ?",new Object[]{id});
            sqLiteDatabase.close();
        }
    }

    public final void updateTitle(int id,String title){
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        if(sqLiteDatabase.isOpen()){
            sqLiteDatabase.execSQL("update remark set title = ? where _id= ?",new Object[]{title, id});
            sqLiteDatabase.close();
        }
    }
}
