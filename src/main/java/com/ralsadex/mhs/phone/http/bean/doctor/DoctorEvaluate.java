/*
 * A brief user evaluation of a doctor's service, which can be filled directly or built from a full
 * DoctorEvaluation.
 */
package com.ralsadex.mhs.phone.http.bean.doctor;

import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.http.bean.model.DoctorEvaluation;

import java.io.Serializable;

/**
 * 用户对医生服务的评价(简要)
 *
 */
public class DoctorEvaluate implements Serializable {
	private static final String TAG = "DoctorEvaluateBrief";
	private static final long serialVersionUID = 1L;
	/**
	 * 评价人用户名
	 */
	public String userName;
	/**标题**/
	public String question;
    /**
     * 评分
     */
	public float score;
	/**
	 * 评价人年龄
	 */
	public int age;
	/**
	 * 性别
	 */
	public int sex;
	
	
	/**
	 * id
	 */
	public long id;

	/**
	 * 关联的会话的ID
	 */
	public long consultId;

	/**
	 * 关联的订单ID
	 */
	public long orderId;

	/**
	 * 类型
	 */
	public int type;

	/**
	 * 评价内容
	 */
	public String content;

	/**
	 * 评价时间
	 */
	public long evaluateTime;
	
	
	/**
	 * 解析DoctorEvaluation 数据返回
	 */
	public static final DoctorEvaluate fromEvaluation(DoctorEvaluation eval){
		// Copies only four values: id, userName passed through ValidationUtils.formatName,
		// instruction as content, and createTime as evaluateTime. The fields score, age, sex,
		// question, consultId, orderId and type keep their defaults of 0 or null. A null eval
		// throws NullPointerException at the first field read.
		DoctorEvaluate brief = new DoctorEvaluate();
		brief.id = eval.id;
		brief.userName = ValidationUtils.formatName(eval.userName);
		brief.content= eval.instruction;
		brief.evaluateTime=eval.createTime;
		return brief;
	}
	
}
