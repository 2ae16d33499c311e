/*
 * Holds one remark row: its id, title and deleted flag, where 1 marks the row as deleted so that
 * RemarkDao.getAll leaves it out.
 */
package com.lordenia.calculator.Object;

/**
 * 每个备注的内容,封装成remark
 */

public final class Remark {
    //remark的ID标识自己
    private int remarkId;
    //备注名称
    private String title;
    //是否删除
    private int deleted;
    public Remark(){

    }

    public Remark(int remarkId,String title,int deleted){
        this.remarkId = remarkId;
        this.title = title;
        this.deleted=deleted;
    }
    /**
     * 添加的时候给默认值,仅仅添加title
     */
    public Remark(String title){
        this.title=title;
        this.deleted=0;
    }

    public final int getId() {
        return remarkId;
    }

    public final void setId(int id) {
        this.remarkId = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }
    public final int getDeleted(){
        return this.deleted;
    }
}
