/*
 * Splits a string into lexemes. The text streams through a StringReader into the shared
 * AnalyzerContext buffer, and each loaded segmenter inspects the context at every cursor position
 * and records lexemes there. The arbitrator then turns the context's sorted lexeme set into the
 * returned list. The reader and context are instance state reset on each call, which is why
 * analysis is synchronized.
 */
package com.ralsadex.mhs.chat.analyzer.core;

import com.ralsadex.mhs.chat.analyzer.core.arbitrator.Arbitrator;
import com.ralsadex.mhs.chat.analyzer.core.arbitrator.DefaultArbitrator;
import com.ralsadex.mhs.chat.analyzer.core.segmenter.CNWordSegmenter;
import com.ralsadex.mhs.chat.analyzer.core.segmenter.ISegmenter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 分析器，多个步骤组合，合并目标分词结果
 */
public class Analyzer {
	
	/** 读取字符串 */
	private Reader reader;
	
	/** 分析器列表 */
	private List<ISegmenter> segmenters;
	
	/** 上下文 */
	private AnalyzerContext analyzerContext;
	
	/** 仲裁器 */
	private Arbitrator arbitrator;
	
	/**
	 * 创建分析器
	 */
	public Analyzer() {
		segmenters = new ArrayList<ISegmenter>();
		analyzerContext = new AnalyzerContext();
		arbitrator = new DefaultArbitrator();
		loadSegmenters();
	}
	
	/**
	 * 分析
	 */
	public synchronized List<Lexeme> analysis(String lexemeString) {
		// A null input yields an empty list rather than an exception.
		if (lexemeString == null) {
			return new ArrayList<Lexeme>();
		}
		
		List<Lexeme> lexemes;
		// 重置
		reset(lexemeString);
		// 分析
		lexemes = new ArrayList<Lexeme>();
		try {
			boolean finished = false;
			while (!finished) {
				// 1. 读取字符，保存到缓存区
				int num = analyzerContext.fillBuffer(reader);
				// End of input only marks this as the last pass; characters carried over by a
				// refill are still processed below.
				if(num == -1){
					finished = true; // 已经无输入
				}
				// 2. 处理
				if(!analyzerContext.isAvailable()){
					// 缓存中无输入文字
					break;
				}
				// 重置所有分析器
				for(ISegmenter segmenter : segmenters) {
					// Every fill restarts each segmenter before it scans the buffer.
					segmenter.reset();
				}
				do {
					// 对每一个字符，进行分析；分析器之间互不影响
					for (ISegmenter segmenter : segmenters) {
						// 分析
						segmenter.analysis(analyzerContext);
					}
					// 上下文需要下一批缓冲的数据
					if(analyzerContext.needRefillBuffer()) {
						// Leaving without moving the cursor lets the next fillBuffer shift the
						// characters from the cursor onward to the start of the buffer.
						break;
					}
				} while(analyzerContext.moveCursor()); // 游标是否可以继续扫描
			}
			
			// 仲裁
			lexemes.addAll(arbitrator.process(analyzerContext.getOrgLexemes()));
			
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		return lexemes;
	}
	
	/**
	 * 加载分析器
	 */
	protected void loadSegmenters() {
		// 目前只有一个分析器，如果有多个，修改此处添加
		segmenters.add(new CNWordSegmenter());
	}
	
	/**
	 * 重置状态
	 */
	protected void reset(String lexemeString) {
		analyzerContext.reset();
		reader = new StringReader(lexemeString);
	}
	
}
