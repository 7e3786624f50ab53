/*
 * Serializable room record passed between screens as the "ROOMINFO" extra; RoomJoinFragment shows
 * its name, id, brief and creator and shows the add button only when status is 1.
 */
package com.ralsadex.fortunedrpro.msg.room;

import java.io.Serializable;

public class Room implements Serializable {
    private static final long serialVersionUID = 5254722887113139848L;
    public String address;
    public String authorizationImage;
    public String brief;
    public Long creatorId;
    public String creatorName;
    public Long discussGroupId;
    public Long doctorUserId;
    public Long id;
    public String image;
    public String name;
    public String pushGroupId;
    public Integer status;
}
