package com.ralsadex.mhs.chat.analyzer.cfg;

import com.ralsadex.mhs.chat.analyzer.dic.DictDataSource;

import java.util.List;

/**
 * 分析器配置信息
 */
public interface IConfig {

	/**
	 * 获取字典数据源，可以是文本文件，数据库数据等。
	 */
	List<DictDataSource> getDictDataSources();
}
