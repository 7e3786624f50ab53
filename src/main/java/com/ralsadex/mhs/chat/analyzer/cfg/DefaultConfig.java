/*
 * Builds the analyzer configuration once, in the constructor. It loads a properties file from the
 * classpath, then turns its dict.datasource entry into the list of dictionary data sources that
 * getDictDataSources returns. Any load or instantiation failure is rethrown as a RuntimeException,
 * so a constructed instance always holds a loaded list.
 */
package com.ralsadex.mhs.chat.analyzer.cfg;

import com.ralsadex.mhs.chat.analyzer.dic.DictDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 默认配置信息
 */
public class DefaultConfig implements IConfig {

	private Properties properties;
	
	/** 字典数据源列表，可以是文件、DB等数据 */
	private List<DictDataSource> dictDataSources;
	
	/**
	 * 创建配置信息，会读取属性配置文件（chat-analyzer-test.properties，不存在时读取chat-analyzer.properties）
	 */
	public DefaultConfig(){
		properties = new Properties();
		// The test file takes precedence; the regular file is read only when the test file is
		// absent from the classpath.
		InputStream propIn = this.getClass().getClassLoader().getResourceAsStream("chat-analyzer-test.properties");
		if(propIn == null){
			propIn = this.getClass().getClassLoader().getResourceAsStream("chat-analyzer.properties");
		}
		if (propIn != null) {
			try {
				properties.load(propIn);
			} catch (IOException e) {
				throw new RuntimeException("Analyzer config load properties failed.", e);
			}
			finally {
				try {
					// A failure to close the stream is swallowed and does not abort construction.
					propIn.close();
				} catch (IOException e) {
				}
			}
		} else {
			throw new RuntimeException("Analyzer config properties file cannot found!");
		}
		// 加载各种数据源
		try {
			dictDataSources = loadDictDataSources();
		} catch (Exception e) {
			throw new RuntimeException("Analyzer dict load failed.", e);
		}
	}
	
	/**
	 * 字典从数据源加载
	 * <pre>
	 * 属性：
	 * dict.datasource=className1,className2,...
	 * 
	 * className应为{@link DictDataSource}的实现，以默认构造函数创建，并作为数据源
	 * </pre>
	 */
	protected List<DictDataSource> loadDictDataSources() throws Exception {
		String datasource = properties.getProperty("dict.datasource");
		// Names are split on commas only, so spaces around a name stay part of the class name.
		// Each class is loaded with Class.forName and built with its no-argument constructor, in
		// the listed order.
		String[] datasourceNames = datasource.split(",");
		List datasources = new ArrayList();
		for(String datasourceName : datasourceNames){
			datasources.add(Class.forName(datasourceName).newInstance());
		}
		return datasources;
	}

	@Override
	public List<DictDataSource> getDictDataSources() {
		return dictDataSources;
	}

}
