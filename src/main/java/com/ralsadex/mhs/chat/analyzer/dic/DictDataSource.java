package com.ralsadex.mhs.chat.analyzer.dic;

import com.ralsadex.mhs.phone.chat.c.DictEntry;

/**
 * 字典数据源: the words of one kind (drug, disease, ...) with their ids.
 */
public interface DictDataSource {

	/** The kind of word this source holds; it becomes the lexeme type. */
	int getType();

	DictEntry[] loadDictData();
}
