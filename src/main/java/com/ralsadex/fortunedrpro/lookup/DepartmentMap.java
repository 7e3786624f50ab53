/*
 * Static lookup from department name, written in Chinese, to a numeric id from 1 to 14 with no
 * gaps, filled once when the class loads and shared through a public map.
 */
package com.ralsadex.fortunedrpro.lookup;

import java.util.HashMap;

public class DepartmentMap {
	
	public static HashMap<String, Integer> departments = new HashMap<String, Integer>();
	static {
		departments.put("内科", 1);
		departments.put("外科", 2);
		departments.put("妇科", 3);
		departments.put("传染科", 4);
		departments.put("不孕不育", 5);
		departments.put("皮肤性病科", 6);
		departments.put("中医科", 7);
		departments.put("五官科", 8);
		departments.put("心理精神科", 9);
		departments.put("儿科", 10);
		departments.put("肿瘤科", 11);	
		departments.put("麻醉医学科", 12);
		departments.put("医学影像科", 13);
		departments.put("其他科室", 14);
	}
}
