package com.ralsadex.mhs.chat.analyzer.core.segmenter;

import com.ralsadex.mhs.chat.analyzer.core.AnalyzerContext;

/**
 * 子分词器: called once for each character the context's cursor reaches.
 */
public interface ISegmenter {

	void analysis(AnalyzerContext context);

	void reset();
}
