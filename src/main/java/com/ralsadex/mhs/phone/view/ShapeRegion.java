package com.ralsadex.mhs.phone.view;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;

/**
 * Region of shape
 * 
 */
public class ShapeRegion
{
	/**
	 * Plain holder. Every field except color starts as null or 0, and the setters store the given
	 * objects themselves, so later changes to a passed Path or Region show up here.
	 */
	private String label;// 提示label
	private int color = Color.BLACK; // 绘制颜色
	private float width;// 笔触宽度
	private Path path; // 路径
	private Region region;// 区域

	/**
	 * @return the label
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * @return the color
	 */
	public int getColor()
	{
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(int color)
	{
		this.color = color;
	}

	/**
	 * @return the width
	 */
	public float getWidth()
	{
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(float width)
	{
		this.width = width;
	}

	/**
	 * @return the path
	 */
	public Path getPath()
	{
		return path;
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public void setPath(Path path)
	{
		this.path = path;
	}

	/**
	 * @return the region
	 */
	public Region getRegion()
	{
		return region;
	}

	/**
	 * @param region
	 *            the region to set
	 */
	public void setRegion(Region region)
	{
		this.region = region;
	}
}
