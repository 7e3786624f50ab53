/*
 * Serializable bean with a record id, did, name, company, approval code, illness type and bitmap
 * file path.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

public class ExamReport implements Serializable {
    public Long _id;
    public Long did;
    public String name;
    public String company;
    public String approval_code;
    public int illness_type;
    public String bitmap_path;
}
