/*
 * Holds the fixed unit and reminder label arrays.
 */
package com.ralsadex.fortunedrpro.followup;

public class FollowUpConstants
{
    private static final String TAG = "FollowUpCont";

	public static final String[] timeUnits =
	{ "分", "小时", "天" };
	public static final String[] dateUnits =
	{ "日", "周", "月", "年" };
	public static final String[] reminderOptions =
	{ "日程发生时", "提前5分钟", "提前15分钟", "提前30分钟", "提前1小时", "提前2小时", "提前1天", "提前2天" };
	
	/**
	 * Returns the position of unitName in dateUnits. Null, empty or unmatched names give -1, so
	 * callers must check for -1 before indexing.
	 */
	public final static int indexOfDateUnit(String unitName)
	{
		int index = -1;
		if (unitName == null || "".equals(unitName))
		{
			return -1;
		}
		for (int i = 0; i < dateUnits.length; ++i)
		{
			if (unitName.equals(dateUnits[i]))
			{
				index = i;
				break;
			}
		}
		return index;
	}
}
