package com.ralsadex.mhs.chat.analyzer.core.segmenter;

import com.ralsadex.mhs.chat.analyzer.core.AnalyzerContext;
import com.ralsadex.mhs.chat.analyzer.core.Lexeme;
import com.ralsadex.mhs.chat.analyzer.dic.Dictionary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 中文词典分词器: follows, character by character, every dictionary word that may start at an
 * earlier character; each complete word becomes a lexeme, typed by its data source and valued
 * with its id.
 */
public class CNWordSegmenter implements ISegmenter {

	/** A word being matched: where it began and how far into the dictionary tree it got. */
	private static class Hit {
		final int begin;
		Dictionary.Node node;

		Hit(int begin, Dictionary.Node node) {
			this.begin = begin;
			this.node = node;
		}
	}

	private final List<Hit> hits = new ArrayList<Hit>();

	@Override
	public void analysis(AnalyzerContext context) {
		int cursor = context.getCursor();
		char c = context.getCharBuffer()[cursor];
		for (Iterator<Hit> it = hits.iterator(); it.hasNext();) {
			Hit hit = it.next();
			hit.node = hit.node.child(c);
			if (hit.node == null) {
				it.remove();
			} else {
				emit(context, hit.begin, cursor, hit.node);
			}
		}
		Dictionary.Node start = Dictionary.getSingleton().getRoot().child(c);
		if (start != null) {
			emit(context, cursor, cursor, start);
			hits.add(new Hit(cursor, start));
		}
	}

	private void emit(AnalyzerContext context, int begin, int end, Dictionary.Node node) {
		List<Object[]> values = node.getValues();
		if (values == null) {
			return;
		}
		for (Object[] value : values) {
			Lexeme lexeme = new Lexeme();
			lexeme.setOffset(context.getBufferOffset());
			lexeme.setBegin(begin);
			lexeme.setLength(end - begin + 1);
			lexeme.setLexemeString(new String(context.getCharBuffer(), begin, end - begin + 1));
			lexeme.setType((Integer) value[0]);
			lexeme.setValue(value[1]);
			context.addLexeme(lexeme);
		}
	}

	@Override
	public void reset() {
		hits.clear();
	}
}
