/*
 * Keeps lexemes in a doubly linked list ordered by Lexeme.compareTo, with head and tail references
 * and a size counter. A lexeme that compares equal to a stored one is not inserted; instead its
 * type and value become an extension of the stored lexeme, and add returns false. Callers can
 * drain the list from either end with pollFirst or removeTail.
 */
package com.ralsadex.mhs.chat.analyzer.core;

/**
 * 词元有序不重复集合
 */
public class LexemeSortSet {

	/** 集合的头尾 */
	protected Cell head, tail;
	/** 元素数量 */
	protected int size;
	
	public LexemeSortSet() {
		size = 0;
	}
	
	/**
	 * 取出第一个
	 */
	public Cell pollFirst() {
		Cell cursor = null;
		if (size > 0) {
			cursor = head;
			head = head.next;
			size--;
			if (size == 0) {
				tail = null;
			}
		}
		return cursor;
	}
	
	/**
	 * 删除并返回最后一个元素
	 */
	public Cell removeTail() {
		Cell cursor = null;
		if (size > 0) {
			cursor = tail;
			tail = tail.getPre();
			size--;
			if (size == 0) {
				head = null;
			} else {
				tail.next = null;
			}
		}
		return cursor;
	}
	
	/**
	 * 添加元素
	 */
	public boolean add(Lexeme lexeme) {
		boolean success = false;
		if (addInner(lexeme)) {
			success = true;
			// size counts only real insertions, so merged duplicates leave it unchanged.
			size++;
		}
		return success;
	}
	
	/**
	 * 元素数量
	 */
	public int size() {
		return size;
	}
	
	private boolean addInner(Lexeme lexeme) {
		boolean success = true;
		Cell cellNew = new Cell(lexeme);
		// 空子集
		if (isEmpty()) {
			head = cellNew;
			tail = cellNew;
		} else if (head.getLexeme().compareTo(lexeme) > 0) {
			// 比头元素小
			cellNew.next = head;
			head.pre = cellNew;
			head = cellNew;
		} else if (tail.getLexeme().compareTo(lexeme) < 0) {
			// 比尾元素大
			cellNew.pre = tail;
			// Appending past the tail is checked before any scan, so lexemes added in ascending
			// order are linked in constant time.
			tail.next = cellNew;
			tail = cellNew;
		} else if (tail.getLexeme().compareTo(lexeme) == 0) {
			// 与尾元素相同
			tail.getLexeme().addExtension(lexeme.getType(), lexeme.getValue());
			success = false;
		} else {
			// 在head和tail两端之间
			Cell mark = tail.pre, mark2;
			while (mark != null) {
				if (mark.getLexeme().compareTo(lexeme) < 0) {
					// 插入位置
					cellNew.pre = mark;
					cellNew.next = mark.next;
					mark.next.pre = cellNew;
					mark.next = cellNew;
					break;
				} else if (mark.getLexeme().compareTo(lexeme) == 0) {
					// 与已存在元素相同
					mark2 = mark;
					mark2.getLexeme().addExtension(lexeme.getType(), lexeme.getValue());
					success = false;
					break;
				} else {
					// 继续向前查询
					mark = mark.pre;
				}
			}
			if (mark == null) {
				// 未找到插入位置
				success = false;
			}
		}
		return success;
	}
	
	/**
	 * 是否空集
	 */
	public boolean isEmpty() {
		return size == 0;
	}
	
	/**
	 * 清空集合
	 */
	public void clear() {
		head = null;
		tail = null;
		size = 0;
	}
	
	/**
	 * 复制对象
	 */
	public LexemeSortSet copy() {
		LexemeSortSet copy = new LexemeSortSet();
		copy.size = size;
		// The copy gets new cells but shares the same Lexeme objects, so extensions added through
		// one set show in the other.
		copy.head = new Cell(head.getLexeme());
		Cell headIter = head.next;
		Cell copyIter = copy.head;
		while (headIter != null) {
			copyIter.next = new Cell(headIter.getLexeme());
			copyIter.next.pre = copyIter;
			copyIter = copyIter.next;
			headIter = headIter.next;
		}
		copy.tail = copyIter;
		return copy;
	}
	
	/**
	 * 节点
	 */
	public static class Cell {
		private Cell next;
		private Cell pre;
		private Lexeme lexeme;
		
		public Cell(Lexeme lexeme) {
			this.lexeme = lexeme;
		}
		/**
		 * 获取next属性
		 */
		public Cell getNext() {
			return next;
		}
		/**
		 * 设置next属性
		 */
		public void setNext(Cell next) {
			this.next = next;
		}
		/**
		 * 获取pre属性
		 */
		public Cell getPre() {
			return pre;
		}
		/**
		 * 设置pre属性
		 */
		public void setPre(Cell pre) {
			this.pre = pre;
		}
		/**
		 * 获取lexeme属性
		 */
		public Lexeme getLexeme() {
			return lexeme;
		}
	}
	
}
