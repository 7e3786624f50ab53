/*
 * Static lookup from region name, written in Chinese, to a numeric id, filled once when the class
 * loads and shared through a public map; get on a name that is not listed returns null, so keys
 * must match exactly.
 */
package com.ralsadex.fortunedrpro.lookup;

import java.util.HashMap;

public class ProvinceMap {
	public static HashMap<String, Integer> provinces = new HashMap<String, Integer>();
	static {
		// The first 28 names take ids 5 to 32 without gaps.
		provinces.put("河北", 5);
		provinces.put("山西", 6);
		provinces.put("河南", 7);
		provinces.put("辽宁", 8);
		provinces.put("吉林", 9);
		provinces.put("黑龙江", 10);
		provinces.put("内蒙古", 11);
		provinces.put("江苏", 12);
		provinces.put("山东", 13);
		provinces.put("安徽", 14);
		provinces.put("浙江", 15);
		provinces.put("福建", 16);
		provinces.put("湖北", 17);
		provinces.put("湖南", 18);
		provinces.put("广东", 19);
		provinces.put("广西", 20);
		provinces.put("江西", 21);
		provinces.put("四川", 22);
		provinces.put("海南", 23);
		provinces.put("贵州", 24);
		provinces.put("云南", 25);
		provinces.put("西藏", 26);
		provinces.put("陕西", 27);
		provinces.put("甘肃", 28);
		provinces.put("青海", 29);
		provinces.put("宁夏", 30);
		provinces.put("新疆", 31);
		provinces.put("台湾", 32);
		// The last six names use 51074 to 51079 instead, so the ids do not form one contiguous
		// range and cannot be used as array indexes.
		provinces.put("北京", 51074);
		provinces.put("上海", 51075);
		provinces.put("重庆", 51076);
		provinces.put("天津", 51077);
		provinces.put("香港", 51078);
		provinces.put("澳门", 51079);
	}
}
