package com.larvalabs.wordblocks;

import java.util.HashSet;
import java.util.Locale;

/**
 * A brutally simple dictionary implementation. Keeps the hash codes of all entries in a HashSet.
 */
public class HashHashDictionary implements Dictionary {

	/**
	 * Only hash codes are kept, so any string sharing a word's hash also counts as a word.
	 */
	private HashSet<Integer> words;

	public HashHashDictionary() {

		words = new HashSet<Integer>();

	}

	public void addWord(String word) {
		// Stored as given, while isWord uppercases, so entries must be added in uppercase.
		words.add(Integer.valueOf(word.hashCode()));
	}

	public boolean isWord(String word) {
		Util.debug("Word: "+word.toUpperCase());
		return words.contains(word.toUpperCase(Locale.ROOT).hashCode());
	}

	public Integer getWord(){
		return words.iterator().next();

		
	}


}
