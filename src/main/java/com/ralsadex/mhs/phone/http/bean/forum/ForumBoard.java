/*
 * Serializable bean for a forum board: ids, name, icon, and view and post counts, each read and
 * written through accessors without checks.
 */
package com.ralsadex.mhs.phone.http.bean.forum;

import java.io.Serializable;

/**
 * A board of the doctors' forum, with its counts.
 */
public class ForumBoard implements Serializable {
    /**
     * Pinned to 1 so Java serialization does not derive a version from the class shape; changing
     * it makes previously serialized boards fail to load.
     */
    private static final long serialVersionUID = 1L;

    private int fid;
    /**
     * forumId has a getter but no setter; nothing in this class assigns it, so it holds a
     * deserialized value or 0.
     */
    private int forumId;
    private int plateId;
    private String name;
    private String icon;
    private int views;
    private int postCount;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getForumId() {
        return forumId;
    }

    public int getPlateId() {
        return plateId;
    }

    public void setPlateId(int plateId) {
        this.plateId = plateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }
}
