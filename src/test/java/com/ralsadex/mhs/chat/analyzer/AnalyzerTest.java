/*
 * Feeds AnalyzerWrapper.analysis from in-memory dictionary sources and checks the Word results it
 * returns. Each test builds its own list of DictDataSource objects and installs it with
 * Dictionary.setPreSetConfig before creating the wrapper. Because both tests replace that preset,
 * neither relies on the other's entries. The first test covers longest match and words found in
 * two sources; the second covers a word found far into a long text.
 */
package com.ralsadex.mhs.chat.analyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ralsadex.mhs.chat.analyzer.cfg.IConfig;
import com.ralsadex.mhs.chat.analyzer.dic.DictDataSource;
import com.ralsadex.mhs.chat.analyzer.dic.Dictionary;
import com.ralsadex.mhs.chat.analyzer.wrapper.AnalyzerWrapper;
import com.ralsadex.mhs.chat.analyzer.wrapper.Word;
import com.ralsadex.mhs.phone.chat.c.DictEntry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Drug and disease names in a chat text are found (the doctor chat links them to their pages). */
public class AnalyzerTest {

    /**
     * Wraps fixed entries as a source of one type; loadDictData returns the same array on every
     * call.
     */
    private static DictDataSource source(final int type, final DictEntry... entries) {
        return new DictDataSource() {
            @Override
            public int getType() {
                return type;
            }

            @Override
            public DictEntry[] loadDictData() {
                return entries;
            }
        };
    }

    @Test
    public void theLongestKnownWordWinsAndAWordOfTwoKindsKeepsBoth() {
        final List<DictDataSource> sources = new ArrayList<DictDataSource>();
        // Type 2 holds both the three-character word and its two-character prefix, so the match at
        // index 2 shows that the longest entry wins; 感冒 appears in both sources, with ids 9 and
        // 31.
        sources.add(source(2, new DictEntry(7L, "糖尿病"), new DictEntry(8L, "糖尿"), new DictEntry(9L, "感冒")));
        sources.add(source(1, new DictEntry(31L, "感冒")));
        Dictionary.setPreSetConfig(new IConfig() {
            @Override
            public List<DictDataSource> getDictDataSources() {
                return sources;
            }
        });

        List<Word> words = new AnalyzerWrapper().analysis("他有糖尿病，又感冒了", false);

        assertEquals(2, words.size());
        assertEquals("糖尿病", words.get(0).getWord());
        // 他有 takes indexes 0 and 1, so the word starts at 2, and its end 4 is the index of its
        // last character (2 + 3 - 1), not one past it.
        assertEquals(2, words.get(0).getBegin());
        assertEquals(4, words.get(0).getEnd()); // its last character, as the link builders read it
        assertArrayEquals(new Long[] {7L}, words.get(0).getIds());
        assertEquals("感冒", words.get(1).getWord());
        // The word found in two sources keeps both types in source order, 2 then 1, and the ids
        // follow the same order.
        assertArrayEquals(new Integer[] {2, 1}, words.get(1).getTypes());
        assertArrayEquals(new Long[] {9L, 31L}, words.get(1).getIds());
    }

    @Test
    public void aWordPastTheFirstBufferOfALongTextIsFound() {
        final List<DictDataSource> sources = new ArrayList<DictDataSource>();
        sources.add(source(2, new DictEntry(7L, "糖尿病")));
        Dictionary.setPreSetConfig(new IConfig() {
            @Override
            public List<DictDataSource> getDictDataSources() {
                return sources;
            }
        });
        StringBuilder text = new StringBuilder();
        // Each piece is five characters, so the loop stops at exactly 5000, a multiple of 5. The
        // appended 他有 then puts the word at begin 5002.
        while (text.length() < 5000) {
            text.append("今天很好，");
        }

        List<Word> words = new AnalyzerWrapper().analysis(text + "他有糖尿病", false);

        assertEquals(1, words.size());
        assertEquals("糖尿病", words.get(0).getWord());
        assertEquals(5002, words.get(0).getBegin());
    }
}
