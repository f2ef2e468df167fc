/*
 * Keeps only the String hash codes of added words. isWord upper-cases its argument, so words must
 * be added in upper case, and any string sharing a hash also matches.
 */
package com.larvalabs.wordpops;

import java.util.HashSet;
import java.util.Locale;

public class HashHashDictionary implements Dictionary {

    private HashSet<Integer> words;

    public HashHashDictionary() {
        words = new HashSet<Integer>();
    }

    public void addWord(String w) {
        words.add(w.hashCode());
    }

    public boolean isWord(String word) {
        Util.debug("Word: "+word.toUpperCase());
        return words.contains(word.toUpperCase(Locale.ROOT).hashCode());
    }

	public Integer getWord(){

		return words.iterator().next();
		
	}
}
