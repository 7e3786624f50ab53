package com.ralsadex.mhs.chat.analyzer.core.arbitrator;

import com.ralsadex.mhs.chat.analyzer.core.Lexeme;
import com.ralsadex.mhs.chat.analyzer.core.LexemeSortSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认仲裁器: left to right, the longest lexeme at each place wins and lexemes that overlap a
 * chosen one are dropped. The set is sorted by begin, then longest first.
 */
public class DefaultArbitrator implements Arbitrator {

	@Override
	public List<Lexeme> process(LexemeSortSet lexemes) {
		List<Lexeme> result = new ArrayList<Lexeme>();
		int chosenEnd = Integer.MIN_VALUE;
		LexemeSortSet.Cell cell;
		while ((cell = lexemes.pollFirst()) != null) {
			Lexeme lexeme = cell.getLexeme();
			int begin = lexeme.getOffset() + lexeme.getBegin();
			if (begin >= chosenEnd) {
				result.add(lexeme);
				chosenEnd = begin + lexeme.getLength();
			}
		}
		return result;
	}
}
