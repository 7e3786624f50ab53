package com.ralsadex.mhs.chat.analyzer.dic;

import com.ralsadex.mhs.chat.analyzer.cfg.IConfig;
import com.ralsadex.mhs.chat.analyzer.util.CharacterUtil;
import com.ralsadex.mhs.phone.chat.c.DictEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 词典: the words of the configured data sources in a character tree, built on first use after
 * a configuration is set. Without a configuration the dictionary is empty.
 */
public class Dictionary {

	private static IConfig preSetConfig;
	private static Dictionary singleton;

	/** One character of the tree; values holds {type, id} for each word ending here. */
	public static class Node {
		private final Map<Character, Node> children = new HashMap<Character, Node>();
		private List<Object[]> values;

		public Node child(char c) {
			return children.get(c);
		}

		public List<Object[]> getValues() {
			return values;
		}
	}

	private final Node root = new Node();

	/** Sets the configuration to build the dictionary from; the next use rebuilds it. */
	public static synchronized void setPreSetConfig(IConfig config) {
		preSetConfig = config;
		singleton = null;
	}

	public static synchronized Dictionary getSingleton() {
		if (singleton == null) {
			singleton = new Dictionary(preSetConfig);
		}
		return singleton;
	}

	private Dictionary(IConfig config) {
		if (config == null || config.getDictDataSources() == null) {
			return;
		}
		for (DictDataSource source : config.getDictDataSources()) {
			DictEntry[] entries = source.loadDictData();
			if (entries == null) {
				continue;
			}
			for (DictEntry entry : entries) {
				addWord(entry.getWord(), source.getType(), entry.getId());
			}
		}
	}

	private void addWord(String word, int type, Long id) {
		if (word == null || word.length() == 0) {
			return;
		}
		Node node = root;
		for (int i = 0; i < word.length(); i++) {
			char c = CharacterUtil.regularize(word.charAt(i));
			Node next = node.children.get(c);
			if (next == null) {
				next = new Node();
				node.children.put(c, next);
			}
			node = next;
		}
		if (node.values == null) {
			node.values = new ArrayList<Object[]>(1);
		}
		node.values.add(new Object[] { type, id });
	}

	public Node getRoot() {
		return root;
	}
}
