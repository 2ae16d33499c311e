/*
 * Reads and writes rows of the calculator table through one DatabaseHelper, opening a writable
 * database for each call and closing it before returning. Deletion is mostly soft: markDeleted and
 * markAllDeleted set mydelete to 1, and getAll leaves such rows out, while deleteByExpression
 * removes rows for good. Each method works only when the opened database reports itself open, and
 * otherwise does nothing.
 */
package com.lordenia.calculator.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordenia.calculator.Object.Calculator;
import com.lordenia.calculator.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存放计算记录的数据库操作
 */

public final class CalculatorDao {
    private DatabaseHelper helper;
    public CalculatorDao(Context context){
        helper = new DatabaseHelper(context);
    }
    public final void markAllDeleted(){
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        if(sqLiteDatabase.isOpen()){
            // Flags every row, including rows already flagged; the rows stay in the table and only
            // drop out of getAll.
            sqLiteDatabase.execSQL("update calculator set mydelete=1");
            sqLiteDatabase.close();
        }
    }

    public final void markDeleted(int id){
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        if(sqLiteDatabase.isOpen()){
            sqLiteDatabase.execSQL("update calculator set mydelete=1 where _id= ?",new Object[]{id});
            sqLiteDatabase.close();
        }
    }

    public final void updateSymbol(int id,String symbol){
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        if(sqLiteDatabase.isOpen()){
            sqLiteDatabase.execSQL("update calculator set symbol = ? where _id= ?",new Object[]{symbol, id});
            sqLiteDatabase.close();
        }
    }

    public final void insert(Calculator calculator){
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        if(sqLiteDatabase.isOpen()){
            // The Calculator's remark value goes into the symbol column, the same column getAll
            // reads back as the last constructor argument; _id is left for SQLite to assign.
            sqLiteDatabase.execSQL("insert into calculator(expression,result,type,mydelete,symbol) values(?,?,?,?,?)",new Object[]
                    {calculator.getExpression(),calculator.getResult(), calculator.getType(), calculator.getDeleted(), calculator.getRemark()});
            sqLiteDatabase.close();
        }
    }

    public final void deleteByExpression(String expression){
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        if(sqLiteDatabase.isOpen()){
            // Removes every row whose expression matches exactly, so two saved identical
            // expressions both go; unlike markDeleted, the rows are gone from the table.
            sqLiteDatabase.execSQL("delete from calculator where expression = ?",new String[]{expression});
            sqLiteDatabase.close();
        }
    }

    public final List<Calculator> getAll(){
        List<Calculator> result = null;
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        if(sqLiteDatabase.isOpen()){
            Cursor cursor = sqLiteDatabase.rawQuery("select _id,expression,result,type,mydelete,symbol from calculator",null);
            // Returns null, not an empty list, when the table has no rows at all; if rows exist
            // but all are flagged deleted, the result is an empty list, so callers must handle
            // both.
            if(cursor!=null && cursor.getCount()>0){
                result = new ArrayList<>();
                while (cursor.moveToNext()){
                    int id = cursor.getInt(0);
                    String expression = cursor.getString(cursor.getColumnIndex("expression"));
                    String calculatorResult = cursor.getString(cursor.getColumnIndex("result"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    int deleted = cursor.getInt(cursor.getColumnIndex("mydelete"));
                    String symbol = cursor.getString(cursor.getColumnIndex("symbol"));
                    if(deleted!=1){
                        result.add(new Calculator(id, expression, calculatorResult, type,deleted,symbol));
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
}
