package com.ralsadex.mhs.chat.analyzer.wrapper;

/**
 * A word found in a text: its place (begin and end, both inclusive) and, for each kind it
 * belongs to, the kind and the id.
 */
public class Word {
    private String word;
    private int begin;
    private int end;
    private Long[] ids;
    private Integer[] types;

    public String getWord() { return word; }
    public void setWord(String word) { this.word = word; }
    public int getBegin() { return begin; }
    public void setBegin(int begin) { this.begin = begin; }
    public int getEnd() { return end; }
    public void setEnd(int end) { this.end = end; }
    public Long[] getIds() { return ids; }
    public void setIds(Long[] ids) { this.ids = ids; }
    public Integer[] getTypes() { return types; }
    public void setTypes(Integer[] types) { this.types = types; }
}
