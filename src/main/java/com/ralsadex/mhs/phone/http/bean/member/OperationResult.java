/*
 * Holds a single int result; being primitive, it reads 0 when unset, the same value its comment
 * gives for failure.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

/**
 * 
 * 操作结果，用于服务器端返回时存储结果集
 *
 */
public class OperationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public int result; // /* 与id一起使用，0新增、编辑、删除失败，1新增编辑删除成功 (必须）,
                        // 1:新增入档 */
}
