package com.ralsadex.mhs.phone.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Properties;

/**
 * <pre>
 * 皮肤资源<br>
 * </pre>
 * 
 */
public class SkinResources implements SkinResourceSource {
	private static final String PROPERTIES_FILE = "skin.properties";
	/**
	 * These are static, so every construction overwrites them for all instances.
	 */
	private static Class<?> drawableClass = null;
	private static Class<?> colorClass = null;
	private String skinName = null;
	private Properties properties = new Properties();

	public SkinResources(Context context, String skinName) {
		this.skinName = skinName;
		
		try {
			// A missing or unreadable skin.properties is ignored. The list stays empty and every
			// key then falls back to itself as the resource name.
			properties.load(context.getAssets().open(skinName + "/" + PROPERTIES_FILE));//通过读取指定路径的文件来获得属性列表
		} catch (Exception e) {
		}

		try {
			drawableClass = Class.forName(context.getPackageName() + ".R$drawable");//获取各个资源在资源文件R中的索引
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			colorClass = Class.forName(context.getPackageName() + ".R$color");//获取颜色索引列表
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isAvailable() {
		// properties is assigned once and never set to null, so this always returns true.
		return properties != null ? true : false;
	}
	
	public String getSkinName() {
		return skinName;
	}

	@Override
	public int getColor(Context context, String key) {//在colorClass中获取颜色
		int color = 0;
		if (properties == null || TextUtils.isEmpty(key)) {
			return 0;
		}
		
		try {
			String colorName = (String) properties.get(key);//获取颜色
			// skin.properties maps a skin key to a resource name. A missing or empty mapping uses
			// the key itself.
			colorName = TextUtils.isEmpty(colorName) ? key : colorName;
			colorName = colorName.trim();//去除字符串开头和结尾的空白字符，返回新的字符串
			// Reads the static int field of R.color by name; getInt ignores its argument for
			// static fields. Any failure, including a missing field, is swallowed and gives 0.
			int colorValue = colorClass.getField(colorName).getInt(colorName);
			color = context.getResources().getColor(colorValue);
		} catch (Exception e) {
		}
		return color;
	}

	@Override
	public int getColorOrDefault(Context context, String key, int defColor) {
		int color = getColor(context, key);
		// 0 means "not found", so a resource whose color value is 0 also yields the default.
		return color != 0 ? color : defColor;
	}
	
	@Override
	public Drawable getDrawable(Context context, String key) {
		Drawable drawable = null;
		if (properties == null || TextUtils.isEmpty(key)) {
			return null;
		}
		
		try {
			String drawableName = (String) properties.get(key);
			drawableName = TextUtils.isEmpty(drawableName) ? key : drawableName;
			drawableName = drawableName.trim();
			int drawableId = drawableClass.getField(drawableName).getInt(drawableName);
			drawable = context.getResources().getDrawable(drawableId);
		} catch (Exception e) {
		}
		return drawable;
	}

	@Override
	public Drawable getDrawableOrDefault(Context context, String key, int defId) {
		Drawable drawable = getDrawable(context, key);
		// defId is resolved directly from app resources, bypassing the skin mapping.
		return drawable != null ? drawable : context.getResources().getDrawable(defId);
	}
	
	@Override
	public ColorStateList getColorStateList(Context context, String key) {
		ColorStateList colorList = null;
		if (properties == null || TextUtils.isEmpty(key)) {
			return null;
		}
		
		try {
			String colorListName = (String) properties.get(key);
			colorListName = TextUtils.isEmpty(colorListName) ? key : colorListName;
			colorListName = colorListName.trim();
			// Color state lists are looked up in R.color, with the same key fallback as getColor.
			int colorListId = colorClass.getField(colorListName).getInt(colorListName);
			colorList = context.getResources().getColorStateList(colorListId);
		} catch (Exception e) {
		}
		return colorList;
	}

}
