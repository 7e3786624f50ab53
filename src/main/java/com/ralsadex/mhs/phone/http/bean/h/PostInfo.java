/*
 * Describes one forum post as a serializable bean. It has the same thread fields as ThreadInfo,
 * plus pid, the invisible and attachment ints, an ImageInfo array and a headPortrait string.
 * Values go in through the long constructor or setters and come back unchanged from getters. post
 * may hold another PostInfo, so posts can nest.
 */
package com.ralsadex.mhs.phone.http.bean.h;

import java.io.Serializable;

/**
 * 
 * 发帖的bean类
 * 
 * @ClassName: PostInfo
 */
public class PostInfo implements Serializable {
		/**
		 * Fixed stream version; changing it breaks reading copies serialized earlier.
		 */
		private static final long serialVersionUID = 1L;
		private String name;
		private String author;// 作者
		private int views;// 帖子浏览量
		private int replies;// 帖子回复量
		/**
		 * recommend_add and recommendAdd are distinct: getRecommendAddCount and getRecommendAdd
		 * read them, and the constructor sets them from recommend_add and aRecommendAdd.
		 */
		private int recommend_add;// 帖子推荐量
		private String subject;// 帖子主题
		private String message;// 帖子内容
		private int dateline;// 帖子发表时间
		private int tid;
		private int authorid;
		/**
		 * Nested post; serializing this bean also serializes the nested one and each ImageInfo in
		 * images.
		 */
		private PostInfo post;
		private int fid;
		private int totalRow;
		private int recommendAdd;
		private int displayorder;
		private String idtype;
		private int favId;
		private int digest;
		/**
		 * There is no id field; the constructor's first argument, named id, is stored in pid.
		 */
		private int pid;
		private int invisible;
		private int attachment;
		/**
		 * The array is kept by reference: setImages and the constructor store the caller's array
		 * and getImages returns it, so edits through either side change this bean.
		 */
		private ImageInfo [] images;
		private String headPortrait;
		
		public int getPid() {
			return pid;
		}
		public void setPid(int pid) {
			this.pid = pid;
		}
		
		public int getInvisible() {
			return invisible;
		}
		public void setInvisible(int invisible) {
			this.invisible = invisible;
		}
		public int getAttachment() {
			return attachment;
		}
		public void setAttachment(int attachment) {
			this.attachment = attachment;
		}
		public ImageInfo[] getImages() {
			return images;
		}
		public void setImages(ImageInfo[] images) {
			this.images = images;
		}
		public String getHeadPortrait() {
			return headPortrait;
		}
		public void setHeadPortrait(String headPortrait) {
			this.headPortrait = headPortrait;
		}
		public int getFavId() {
			return favId;
		}
		public void setFavId(int favId) {
			this.favId = favId;
		}
		public String getIdtype() {
			return idtype;
		}
		public void setIdtype(String idtype) {
			this.idtype = idtype;
		}
		public int getDisplayorder() {
			return displayorder;
		}
		public void setDisplayorder(int displayorder) {
			this.displayorder = displayorder;
		}
		public int getDigest() {
			return digest;
		}
		public void setDigest(int digest) {
			this.digest = digest;
		}
		public int getRecommendAdd() {
			return recommendAdd;
		}
		public void setRecommendAdd(int recommendAdd) {
			this.recommendAdd = recommendAdd;
		}
		public int getTotalRow() {
			return totalRow;
		}
		public void setTotalRow(int totalRow) {
			this.totalRow = totalRow;
		}
		public int getFid() {
			return fid;
		}
		public void setFid(int fid) {
			this.fid = fid;
		}
		public int getAuthorid() {
			return authorid;
		}
		public void setAuthorid(int authorid) {
			this.authorid = authorid;
		}
		public PostInfo getPost() {
			return post;
		}
		public void setPost(PostInfo post) {
			this.post = post;
		}
		public int getTid() {
			return tid;
		}
		public void setTid(int tid) {
			this.tid = tid;
		}
		public int getDateline() {
			return dateline;
		}
		public void setDateline(int dateline) {
			this.dateline = dateline;
		}
		
		public String getAuthor() {
			return author;
		}
		public void setAuthor(String author) {
			this.author = author;
		}
		public int getViews() {
			return views;
		}
		public void setViews(int views) {
			this.views = views;
		}
		public int getReplies() {
			return replies;
		}
		public void setReplies(int replies) {
			this.replies = replies;
		}
		public int getRecommendAddCount() {
			return recommend_add;
		}
		public void setRecommendAddCount(int recommend_add) {
			this.recommend_add = recommend_add;
		}
		public String getSubject() {
			return subject;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}	
		/**
		 * Static accessor for the stream version constant.
		 */
		public static long getSerialversion(){
			return serialVersionUID;
		}
		/**
		 * Leaves ints at 0 and references, including images, at null, so callers reading images
		 * must allow for null.
		 */
		public PostInfo(){
			
		}
		/**
		 * Takes twenty-two arguments, stored in like-named fields except id, which goes to pid,
		 * and aRecommendAdd, which goes to recommendAdd. digest is not among them and stays 0
		 * until setDigest is called. Argument order differs from field order, e.g. post sits after
		 * replies and totalRow after post.
		 */
		public PostInfo(int id,String name,String author,int views,int replies,
				PostInfo post, int totalRow,
				int recommend_add,int dateline,
				String subject,String message,int tid,int authorid,int fid,int aRecommendAdd,int displayorder,String idtype,int favId,int invisible,int attachment,ImageInfo [] images,String headPortrait){
			this.pid = id;
			this.name = name;
			this.author = author;
			this.views = views;
			this.replies = replies;
			this.recommend_add = recommend_add;
			this.subject = subject;
			this.message = message;
			this.dateline = dateline;
			this.tid = tid;
			this.authorid = authorid;
			this.post = post;
			this.fid = fid;
			this.totalRow = totalRow;
			this.recommendAdd = aRecommendAdd;
			this.displayorder = displayorder;
			this.idtype = idtype;
			this.favId = favId;
			this.invisible = invisible;
			this.attachment = attachment;
			this.images = images;
			this.headPortrait = headPortrait;
		}
		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}
		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}

		
		
}
