/*
 * A comment on a doctor: its id comes from IdEntity, and it adds text, images, creation time,
 * department, like and comment counts, and the server's current time.
 */
package com.ralsadex.mhs.phone.http.bean.doctor;

import com.ralsadex.mhs.phone.http.bean.IdEntity;

public class DoctorComment extends IdEntity {
	private static final long	serialVersionUID	= 1L;
	/**服务器当前时间**/
	public long currentTime;
	/**评论内容**/
	public String content;
	/**评论时间**/
	public long createTime;  
	/**科室ID**/
	public long deptId;  
	/**点赞数**/
	public int likeCount;
	/**评论数**/
	public int commentCount;
	/**图片**/
	public String images;
	
	
	
}
