/*
 * Describes one reply in a thread as a serializable bean. It holds author, message, counters, two
 * position values, an image array, a headPortrait string and a replyAuthor string. Values are set
 * through a long constructor or setters and read back unchanged through getters.
 */
package com.ralsadex.mhs.phone.http.bean.h;

import java.io.Serializable;

public class ReplyInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private int position;
		private int tid;
		private int dateline;
		private String message;
		private String author;// 作者
		private int views;// 帖子浏览量
		private int replies;// 帖子回复量
		/**
		 * pid is a long here, unlike the int pid of PostInfo, so copying a value from here into
		 * PostInfo needs a narrowing cast.
		 */
		private long pid;
		private int authorid;
		private int invisible;
		private int attachment;
		/**
		 * replyPosition is kept apart from position; the constructor fills each from its own
		 * argument.
		 */
		private int replyPosition;
		/**
		 * The array is stored and returned by reference, so changes made through it show in this
		 * bean.
		 */
		private ImageInfo [] images;
		private String headPortrait;
		private int support;
		private String replyAuthor;

		public String getReplyAuthor() {
			return replyAuthor;
		}
		public void setReplyAuthor(String replyAuthor) {
			this.replyAuthor = replyAuthor;
		}
		public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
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
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		/**
		 * Static accessor for the stream version constant.
		 */
		public static long getSerialversion() {
			return serialVersionUID;
		}
		/**
		 * Leaves every int and pid at 0 and all strings and images null.
		 */
		public ReplyInfo() {
			
		}
		public int getAuthorid() {
			return authorid;
		}
		public void setAuthorid(int authorid) {
			this.authorid = authorid;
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
		public long getPid() {
			return pid;
		}
		public void setPid(long pid) {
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
		public int getReplyPosition() {
			return replyPosition;
		}
		public void setReplyPosition(int replyPosition) {
			this.replyPosition = replyPosition;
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
		
		

		public int getSupport() {
			return support;
		}
		public void setSupport(int support) {
			this.support = support;
		}
		/**
		 * Takes pid first and replyAuthor last. Each stored field comes from the argument of the
		 * same name, so callers must match the exact order, e.g. views, replies, dateline,
		 * message, tid, position.
		 */
		public ReplyInfo(long pid, String author, int authorid, String subject,
				int views, int replies, int dateline, String message, int tid,
				int position, int supportPost, int invisible, int attachment,
				int replyPosition,ImageInfo[] images,String headPortrait,int support,String replyAuthor) {
			// Explicit call to Object's constructor; it has no effect on the fields.
			super();
			this.pid = pid;
			this.author = author;
			this.message = message;
			this.dateline = dateline;
			this.tid = tid;
			this.views = views;
			this.replies = replies;
			this.authorid = authorid;
			this.position = position;
			this.invisible = invisible;
			this.attachment = attachment;
			this.replyPosition = replyPosition;
			this.images = images;
			this.headPortrait = headPortrait;
			this.support = support;
			this.replyAuthor = replyAuthor;
		}	
		
		
}
