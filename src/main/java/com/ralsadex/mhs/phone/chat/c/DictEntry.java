/*
 * Pairs one word with its id, both set only by the constructor; Dictionary reads them when it adds
 * the word to its tree.
 */
package com.ralsadex.mhs.phone.chat.c;

/**
 * 分词库词条：词语及其在药品或疾病库中的id<br/>
 */
public class DictEntry {
    private Long id;
    private String word;

    public DictEntry(Long id, String word) {
        this.id = id;
        this.word = word;
    }

    public Long getId() {
        return id;
    }

    public String getWord() {
        return word;
    }
}
