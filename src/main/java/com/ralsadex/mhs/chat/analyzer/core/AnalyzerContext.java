/*
 * Holds the per-analysis state: a 4096-char window over the input with a parallel char-type array,
 * the cursor and absolute offset of that window, the sorted lexemes found so far, and named locks.
 * Analyzer calls reset, then alternates fillBuffer with moveCursor. Segmenters read at the cursor,
 * add lexemes and take locks, which block a refill from shifting the window.
 */
package com.ralsadex.mhs.chat.analyzer.core;

import com.ralsadex.mhs.chat.analyzer.util.CharacterUtil;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 分析器上下文，保存分词的结果及字符缓冲区
 */
public class AnalyzerContext {

	/**
	 * 缓冲区大小 
	 */
	private static final int BUFFER__SIZE = 4096;
	
	/**
	 * Refill margin: a full buffer is refilled once the cursor is past available minus this value.
	 */
	private static final int BUFFER_EXHAUST_SIZE = 100;
	
	/** 缓冲区长度*/
	private int available = 0;
	/** 缓冲区指针 */
	private int cursor;
	/** 缓冲区偏移 */
	private int bufferOffset = 0;
	/** 编码缓冲区 */
	private char[] charBuffer = new char[BUFFER__SIZE];
	/** 类型缓冲区 */
	private int[] typeBuffer = new int[BUFFER__SIZE];
	/** 分词集合 */
	private LexemeSortSet orgLexemes = new LexemeSortSet();
	/** 分段锁 */
	private List<String> subSegmentLocks = new ArrayList<String>();
	
	public void reset() {
		cursor = 0;
		available = 0;
		bufferOffset = 0;
		subSegmentLocks.clear();
		orgLexemes.clear();
	}
	
	// =======================================================================
	// 结果集的操作
	// =======================================================================
	
	/**
	 * 添加分词结果
	 */
	public void addLexeme(Lexeme lexeme){
		orgLexemes.add(lexeme);
	}
	
	// =======================================================================
	// 缓冲区的操作
	// =======================================================================
	
	/**
	 * 填充缓冲区
	 */
	public int fillBuffer(Reader reader) throws IOException{
		int readCount = 0;
		// Right after reset, available is 0, so this branch does a plain read of up to 4096 chars.
		// At end of input read returns -1, which lands in available and makes isAvailable false.
		if(!needRefillBuffer()){ // 未读取前, or the whole buffer was scanned
			readCount = reader.read(charBuffer);
			this.available = readCount;
			regularCursorChar();
		} else { // 需要将缓冲区之前的剩余的前部暂存，且填充其余部分
			// Example: with 4096 available and the cursor at 4000, the 96 chars from the cursor
			// onward move to index 0 and up to 4000 new chars are read behind them. bufferOffset
			// then grows by 4000 and the cursor restarts at 0.
			int offset = this.available - this.cursor; // 剩余
			System.arraycopy(charBuffer, this.cursor, charBuffer, 0, offset); // 前部暂存
			// 读取
			readCount = reader.read(charBuffer, offset, BUFFER__SIZE - offset);
			this.available = (readCount != -1) ? offset + readCount : offset;
			// 重新初始化指针
			this.bufferOffset += this.cursor;
			this.cursor = 0;
		}
		return readCount;
	}
	
	/**
	 * 判断是否需要重新填充缓冲区
	 */
	public boolean needRefillBuffer(){
		// All four must hold: the buffer is full, the cursor is not on its last char, the cursor
		// is within the last 100 positions, and no segmenter holds a lock.
		return this.available >= BUFFER__SIZE 
				&& cursor < available - 1 
				&& cursor > available - BUFFER_EXHAUST_SIZE 
				&& !isLocked();
	}
	
	/**
	 * 向前移动指针
	 */
	public boolean moveCursor(){
		if(this.cursor < this.available - 1){
			this.cursor++;
			regularCursorChar();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 缓冲区是否可用
	 */
	public boolean isAvailable() {
		return available > 0;
	}

	/**
	 * 获取分词集合
	 */
	public LexemeSortSet getOrgLexemes() {
		return orgLexemes;
	}

	/**
	 * 获取编码缓冲区
	 */
	public char[] getCharBuffer() {
		return charBuffer;
	}
	
	/**
	 * 缓冲区有占用者时返回true
	 */
	public boolean isLocked(){
		return !this.subSegmentLocks.isEmpty();
	}
	
	/**
	 * 缓冲区添加占用者
	 */
	public void addSegmentLock(String lockName){
		this.subSegmentLocks.add(lockName);
	}
	
	/**
	 * 为缓冲区释放掉占用者
	 */
	public void releaseSegmentLock(String lockName){
		// List.remove drops one occurrence matched by equals, so a name added twice needs two
		// releases.
		this.subSegmentLocks.remove(lockName);
	}
	
	public int getCursor() {
		return cursor;
	}

	public int getBufferOffset() {
		return bufferOffset;
	}

	/**
	 * 对当前指针处的字符进行转换处理
	 */
	protected void regularCursorChar(){
		this.charBuffer[cursor] = CharacterUtil.regularize(this.charBuffer[cursor]);
		this.typeBuffer[cursor] = CharacterUtil.identifyCharType(this.charBuffer[cursor]);
	}
}
