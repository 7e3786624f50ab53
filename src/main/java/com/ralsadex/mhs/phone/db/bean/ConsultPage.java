/*
 * One page of consult records as a serializable bean: page position and size, total page and row
 * counts, and the records on this page.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

public class ConsultPage implements Serializable {

    public static final long serialVersionUID = -394016882953962164L;
    public Long currentPage;
    public Long pageSize;
    public Long totalPage;
    public Long totalRow;

    public ConsultRecord[] data;
}
