/*
 * Serializable holder of three public strings, accessed directly without getters or setters.
 */
package com.ralsadex.mhs.phone.http.bean.h;

import java.io.Serializable;

public class ImageInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String h;
	public String imgPath;
	public String w;
}
