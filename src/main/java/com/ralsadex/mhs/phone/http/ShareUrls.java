/*
 * Holds format strings for share and site addresses, filled with String.format-style arguments.
 * For example, drinkWaterShareUrl with 3 and 8 gives drinked=3&targetMil=8, and
 * healthIndexShareUrl takes six integers plus one float printed to two decimals.
 */
package com.ralsadex.mhs.phone.http;

/**
 * <li>类型说明：分享信息地址。</li>
 * <li>说明：<br/>
 * 不同的分享，调用的分享信息地址可能不一样。所以要注意使用对应分享的地址。</li>
 */
public class ShareUrls {

    public static String zoneCureShareUrl = "http://api.healthapp.example:80/1/forum/zone_cure/share?id=%d";
	public static String threadShareInfoUrl = "http://api.healthapp.example:80/1/forum/thread/share_info?tid=%d";
    public static String newThreadShareInfoUrl = "http://api.healthapp.example:80/1/forum/thread/new_share_info?tid=%d";
    
    
	public static String drinkWaterShareUrl = "http://api.healthapp.example:80/share/drink_water?drinked=%d&targetMil=%d";
	public static String healthIndexShareUrl = "http://api.healthapp.example:80/share/health_index?ws=%d&ss=%d&ds=%d&wl=%d&sl=%d&dl=%d&bl=%.2f";

	public static String siteUrl = "http://www.healthapp.example/";
	public static String newsInfoBaseUrl = "http://api.healthapp.example:80/1/news/info";
}
