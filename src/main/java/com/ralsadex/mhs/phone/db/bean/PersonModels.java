/*
 * Groups the contact data models: BaseEntity carries storage bookkeeping (local id, server id,
 * sync flag, creation date, update time), and Person extends it with the person's own details.
 * Both are Serializable, and Person can also be copied through clone or copy, which return a
 * field-by-field copy.
 */
package com.ralsadex.mhs.phone.db.bean;

import com.ralsadex.mhs.phone.util.DateFormats;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * 联系人相关的数据模型
 */

public class PersonModels {
    /**
     * base entity
     */
    public static class BaseEntity implements Serializable {
        public Integer id = 0;         //数据库记录ID
        public Integer serverId = -1;  //服务器上的ID
        public Integer sync = 0;       //同步标志
        public String createDate = null;
        public Long updateTime = null; ///修改时间戳

        // Data written before this class was serializable has no fields for it, so keep the defaults.
        private void readObjectNoData() throws ObjectStreamException {
            id = 0;
            serverId = -1;
            sync = 0;
        }
    }
    /**
     * person
     */
     public static class Person extends BaseEntity implements Serializable, Cloneable {
        private static final long serialVersionUID = -8655858447882409375L;
        public Long emrUpdateTime = null; ///修改时间戳
        public int userId = 0;
        public Integer personId = 0;   //联系人ID
        public String name = "";            //姓名
        public int age = 0;               //年龄
        public Integer sex = 0;          //性别
        public String birthdate = ""; //出生日期
        public Integer marry = 0;        //婚姻状况
        public String portrait = "";        //用户头像
        public Integer relation = 0;        //与用户关系

        public Person() {
            // Each new Person gets a portrait file name built from the current time text plus
            // ".jpg"; two Persons created while formatNow returns the same text share a name.
            portrait = DateFormats.formatNow() + ".jpg";
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Delegates to copy, which catches CloneNotSupportedException itself, so this never
            // throws it and yields null instead on failure.
            return copy();
        }

        public Person copy() {
            Person obj = null;
            try {
                // Object.clone copies each field; all of them are primitives, immutable wrappers
                // or Strings, so the copy can be changed without affecting the original.
                obj = (Person) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

}
