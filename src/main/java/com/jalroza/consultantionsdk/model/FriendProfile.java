/*
 * Serializable record of a friend's name, numeric id and head image.
 */
package com.jalroza.consultantionsdk.model;

import java.io.Serializable;

public class FriendProfile  implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public int id;
	public String head;
}
