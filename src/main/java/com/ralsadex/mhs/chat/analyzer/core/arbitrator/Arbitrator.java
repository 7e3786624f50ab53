package com.ralsadex.mhs.chat.analyzer.core.arbitrator;

import com.ralsadex.mhs.chat.analyzer.core.Lexeme;
import com.ralsadex.mhs.chat.analyzer.core.LexemeSortSet;

import java.util.List;

/**
 * 仲裁器: picks the lexemes of the result from all that the segmenters found.
 */
public interface Arbitrator {

	List<Lexeme> process(LexemeSortSet lexemes);
}
