/*
 * Holds a named, sortable group of items of type T with a code, priority, rank and visibility
 * flag. Items sit in a lazily created list, and groups sort by name in reverse order.
 */
package com.ralsadex.fortunedrpro.emr.model;

import java.util.ArrayList;

public class SortedItems<T extends Object> implements Comparable {
	
	private ArrayList<T> items = null;
	private String name = "";
	private String code = "";
	private int priority = 0;
	private int rank = 0;
	private boolean visible = false;
	
	@Override
	public int compareTo(Object obj) {
		
		return compareName((SortedItems<T>)obj);
	}
	
	public int compareName(SortedItems<T> obj) {
		
		// Negates String.compareTo, so names b, a, c sort to c, b, a; a null name on either side
		// throws NullPointerException.
		return -1 * name.compareTo(obj.getName());
	}

	public void add(T t) {
		
		// getItems returns null until the first add or setItems call.
		if (items == null) {
			items = new ArrayList<T>();
		}
		
		items.add(t);
	}
	
	public ArrayList<T> getItems() {
		
		return items;
	}
	
	public void setItems(ArrayList<T> items) {
		
		// Stores the caller's list itself, so later changes on either side are shared.
		this.items = items;
	}
	
	public void setName(String name) {
		
		this.name = name;
	}
	
	public String getName() {
		
		return name;
	}
	
	public void setCode(String code) {
		
		this.code = code;
	}
	
	public String getCode() {
		
		return code;
	}
	
	public int getPriority() {
		
		return priority;
	}
	
	public void setPriority(int priority) {
		
		this.priority = priority;
	}
	
	public int getRank() {
		
		return rank;
	}
	
	public void setRank(int rank) {
		
		this.rank = rank;
	}
	
	public boolean isVisible() {
		
		return visible;
	}
	
	public void setVisible(boolean isVisible) {
		
		visible = isVisible;
	}

}
