/*
 * Value object for one recognised word: its text, position and length, a type code and an attached
 * value. It can also carry a list of (type, value) pairs for the same span found under other
 * types. LexemeSortSet relies on the compareTo ordering, which looks only at begin and length.
 */
package com.ralsadex.mhs.chat.analyzer.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 分词单元
 */
public class Lexeme implements Comparable<Lexeme> {

	/** 疾病 */
	public static final int TYPE_DISEASE = 1;
	/** 药品 */
	public static final int TYPE_DRUG = 2;
	
	/** 相对起始位置，相对于上下文文本片段 */
	private int offset;
	/** 绝对起始位置 */
	private int begin;
	/** 分词单元长度 */
	private int length;
	/** 本分词结果 */
	private String lexemeString;
	/** 分词类型 */
	private int type;
	/** 分类结果（基础词对应的目标对象或编码） */
	private Object value;
	/** 扩展分类结果（同一个单词在不同词典之间的交集） */
	private List<Object[]> extensions;
	
	/**
	 * An earlier begin sorts first; for the same begin the longer lexeme sorts first, e.g. begin 3
	 * length 4 precedes begin 3 length 2. Equal begin and length give 0 whatever the text or type,
	 * and LexemeSortSet treats that as the same lexeme.
	 */
	@Override
	public int compareTo(Lexeme other) {
        // 起始位置优先
		int rtn = -1;
        if (this.begin < other.begin) {
        	rtn = -1;
        } else if (this.begin == other.begin) {
            // 词元长度优先
            if (this.length > other.length) {
            	rtn = -1;
            } else if (this.length < other.length) {
            	rtn = 1;
            } else {
                rtn = 0;
            }
        } else {
        	rtn = 1;
        }
        return rtn;
    }

	/**
	 * 获取相对偏移
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * 设置相对偏移
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * 获取绝对起始位置
	 */
	public int getBegin() {
		return begin;
	}

	/**
	 * 设置绝对起始位置
	 */
	public void setBegin(int begin) {
		this.begin = begin;
	}

	/**
	 * 获取词长
	 */
	public int getLength() {
		return length;
	}

	/**
	 * 设置词长
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * 获取词元文本
	 */
	public String getLexemeString() {
		return lexemeString;
	}

	/**
	 * 设置词元文本
	 */
	public void setLexemeString(String lexemeString) {
		this.lexemeString = lexemeString;
	}

	/**
	 * 获取词元类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置词元类型
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 获取词元分类
	 */
	public Object getValue(){
		return value;
	}
	/**
	 * 设置词元分类
	 */
	public void setValue(Object value){
		this.value = value;
	}
	
	/**
	 * 添加扩展
	 */
	public void addExtension(Integer type, Object value){
		// The first extension seeds the list with this lexeme's own type and value, so a non-null
		// list starts with the base pair followed by the added ones.
		if(extensions == null){
			extensions = new ArrayList<Object[]>(1);
			Object[] pair = {this.type, this.value};
			extensions.add(pair);
		}
		for(Object[] pair : extensions){
			if(pair[0] == type){
				return;
			}
		}
		Object[] pair = {type, value};
		extensions.add(pair);
	}
	
	/**
	 * 获取扩展（子集+该集）
	 */
	public List<Object[]> getExtensions(){
		// Null until addExtension is first called.
		return extensions;
	}
	
	@Override
	public String toString() {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("Lexeme{");
		strbuf.append(lexemeString).append('@');
		strbuf.append(type);
		strbuf.append(", value= ").append(value);
		strbuf.append(", location<off, b, e>= ("); 
		strbuf.append(offset).append(", ");
		strbuf.append(begin).append(", ");
		strbuf.append(length).append(")}");
		return strbuf.toString();
	}

}
