/*
 * Holds one calculation record: its expression, result, calculator type, deleted flag and remark.
 * It is Serializable, and after construction only the remark can change, through setRemark.
 */
package com.lordenia.calculator.Object;

import java.io.Serializable;

/**
 * 每条计算记录,封装成calculator
 */

public final class Calculator implements Serializable {
    //calculator的ID标识自己
    private int calculatorId;
    //表达式
    private String expression;
    //结果
    private String result;
    //类型, 0为普通计算器, 1为科学计算器
    private int type;
    //是否删除
    private int deleted;
    //备注, 存放在表的symbol列
    private String remark;

    public Calculator(int calculatorId, String expression, String result, int type, int deleted, String remark){
        this.calculatorId = calculatorId;
        this.expression = expression;
        this.result = result;
        this.type = type;
        this.deleted = deleted;
        this.remark = remark;
    }
    /**
     * 添加的时候给默认值,未删除
     */
    public Calculator(String expression, String result, int type, String remark){
        // A new record gets id 0 and deleted 0, so it starts out as not deleted.
        this(0, expression, result, type, 0, remark);
    }

    public final int getId() {
        return calculatorId;
    }

    public final String getExpression() {
        return expression;
    }

    public final String getResult() {
        return result;
    }

    public final int getType() {
        return type;
    }

    /**
     * 0 means not deleted, which is the value the four-argument constructor gives.
     */
    public final int getDeleted(){
        return this.deleted;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }
}
