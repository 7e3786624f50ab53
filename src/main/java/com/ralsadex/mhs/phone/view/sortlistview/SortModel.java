package com.ralsadex.mhs.phone.view.sortlistview;

/**
 * One row of a sorted list: the shown name and its section letter ("A"-"Z", or "#").
 */
public class SortModel {
	private String name;
	private String letter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
