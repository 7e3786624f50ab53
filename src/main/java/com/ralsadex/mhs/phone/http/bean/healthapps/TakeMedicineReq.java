/*
 * A serializable medication reminder for requests. It holds the id, name, dosage and frequency as
 * text, the picture path, the next warning time as a long and a closed flag as an int.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import java.io.Serializable;

/**
 * 吃药信息
 * 
 */
public class TakeMedicineReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String TAG = "TakeMedicineReq";

	/**
	 * id
	 */
	public long id;
	/**
	 * 药品名称
	 */
	public String name;
	/**
	 * 下一次警告的时间
	 */
	public long nextWarnTime;
	/**
	 * 药品图片路径
	 */
	public String medicinePicPath;
	/**
	 * 服用药量
	 */
	public String dosage;
	/**
	 * 服药频率以及每次服药时间
	 */
	public String takeFrequency;
	/**
	 * 是否关闭
	 */
	public int closed;

}
