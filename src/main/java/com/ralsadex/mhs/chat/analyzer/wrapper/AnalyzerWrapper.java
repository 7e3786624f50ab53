/*
 * Turns the analyzer's lexemes for one input string into Word objects, each carrying its text,
 * absolute begin and end positions and parallel arrays of type codes and ids. With noRepeat set,
 * only the first lexeme of each distinct text is kept. The returned list is never null.
 */
package com.ralsadex.mhs.chat.analyzer.wrapper;

import com.ralsadex.mhs.chat.analyzer.core.Analyzer;
import com.ralsadex.mhs.chat.analyzer.core.Lexeme;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnalyzerWrapper {
    /**
     * One Analyzer per wrapper, reused by every call to analysis.
     */
    private Analyzer analyzer = new Analyzer();
    public List<Word> analysis(String input, boolean noRepeat){
    	List<Word> reterWords = new ArrayList<Word>();
    	List<Lexeme> lexemes = analyzer.analysis(input);
        // A null lexeme list leaves the result empty, so callers always get a list back.
        if(lexemes != null) {
            // The set exists only when noRepeat is true; the && below tests noRepeat first, so the
            // set is never touched while it is null.
            Set<String> setWord = noRepeat ? new HashSet<String>() : null;

            for(Lexeme lexeme : lexemes) {
                // 如果设置了不允许重复且当前分词已经存在, 跳过本分词
                if((noRepeat && !setWord.add(lexeme.getLexemeString()))) {
                    continue;
                }

                Word word = new Word();

                word.setWord(lexeme.getLexemeString());
                // Positions are absolute and end is the word's last character, as the link
                // builders read it (end + 1): offset 10, begin 2, length 3 gives begin 12, end 14.
                word.setBegin(lexeme.getOffset() + lexeme.getBegin());
                word.setEnd(lexeme.getOffset() + lexeme.getBegin() + lexeme.getLength() - 1);

                Long[] ids;
                Integer[] types;

                // Each extension is read as an Object pair of Integer type then Long id, and
                // types[i] and ids[i] stay aligned by index, so a lexeme with three extensions
                // gives two arrays of length three.
                if(lexeme.getExtensions() != null) {
                    // 扩展特征
                    ids = new Long[lexeme.getExtensions().size()]; // 种类特征值
                    types = new Integer[ids.length];

                    for(int i=0; i<lexeme.getExtensions().size(); ++i) {
                        types[i] = (Integer) lexeme.getExtensions().get(i)[0]; // 种类
                        ids[i] = (Long) lexeme.getExtensions().get(i)[1]; // 单词特征

                    }
                } else { // 无扩展特征
                    // Without extensions both arrays hold exactly one entry, the lexeme's own type
                    // and value; the value must be a Long or null or the cast throws.
                    ids = new Long[1];
                    types = new Integer[1];

                    ids[0] = (Long) lexeme.getValue();
                    types[0] = lexeme.getType();
                }

                word.setIds(ids);
                word.setTypes(types);

                reterWords.add(word);
            }
        }
        return reterWords;
    }
}
