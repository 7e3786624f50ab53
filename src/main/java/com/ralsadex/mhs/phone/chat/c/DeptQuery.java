/*
 * Maps each department table row to a DepartmentNode for DictDatabase's department listings,
 * reading the did, name, parent id and level columns by name.
 */
package com.ralsadex.mhs.phone.chat.c;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DepartmentNode;

/**
 * 科室查询器 <br/>
 */
class DeptQuery extends DictDatabase.QueryTemplate {
    DeptQuery(DictDatabase dictDatabase) {
        // QueryTemplate is an inner class of DictDatabase, so dictDatabase.super() binds this
        // object to that instance; query then calls getReadableDatabase on it.
        dictDatabase.super();
        this.dictDatabase = dictDatabase;
    }

    @Override
    protected DepartmentNode readRow(Cursor cursor) {
        return readDept(cursor);
    }

    protected DepartmentNode readDept(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        DepartmentNode departmentNode = new DepartmentNode();
        departmentNode.did = cursor.getLong(cursor.getColumnIndex(DictDatabase.COL_DID));
        departmentNode.name = cursor.getString(cursor.getColumnIndex(DictDatabase.COL_NAME));
        departmentNode.parentId = cursor.getLong(cursor.getColumnIndex(DictDatabase.COL_PARENT_ID));
        departmentNode.level = cursor.getLong(cursor.getColumnIndex(DictDatabase.COL_LEVEL));
        return departmentNode;
    }

    final DictDatabase dictDatabase;
}
