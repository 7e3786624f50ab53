/*
 * Serializable bean for one entry of a thread list: ids, title, text, author, int timestamps, a
 * visibility flag, images and counts, all in private fields behind accessors that neither check
 * nor convert values.
 */
package com.ralsadex.mhs.phone.http.bean.forum;

import java.io.Serializable;
import com.ralsadex.mhs.phone.http.bean.h.ImageInfo;

/**
 * A thread as the forum lists it among a user's favorites.
 */
public class ThreadSummary implements Serializable {
    /**
     * Pinned to 1 so Java serialization keeps accepting stored summaries as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * uid, favid, description, authorId and threadDate have getters only; nothing in this class
     * assigns them, so they come from deserialization or stay 0 or null.
     */
    private int uid;
    private int pid;
    private int fid;
    private int favid;
    private String title;
    private String description;
    private String author;
    private int authorId;
    private String headPortrait;
    /**
     * dateline and threadDate are int, so neither can hold a value above 2147483647.
     */
    private int dateline;
    private int threadDate;
    private int idtype;
    private int invisible;
    /**
     * Null until set or deserialized; callers of getImages must allow for that.
     */
    private ImageInfo[] images;
    private int views;
    private int replies;
    private int recommendAdd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFavid() {
        return favid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getThreadDate() {
        return threadDate;
    }

    public int getIdtype() {
        return idtype;
    }

    public void setIdtype(int idtype) {
        this.idtype = idtype;
    }

    public int getInvisible() {
        return invisible;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this summary.
     */
    public ImageInfo[] getImages() {
        return images;
    }

    /**
     * Keeps the caller's array reference; later edits to that array show through getImages.
     */
    public void setImages(ImageInfo[] images) {
        this.images = images;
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

    public int getRecommendAdd() {
        return recommendAdd;
    }

    public void setRecommendAdd(int recommendAdd) {
        this.recommendAdd = recommendAdd;
    }
}
