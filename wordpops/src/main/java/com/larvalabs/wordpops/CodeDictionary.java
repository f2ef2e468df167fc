/*
 * Checks words against hash codes of upper-cased words. Adding words is not supported.
 */
package com.larvalabs.wordpops;

import java.util.Arrays;
import java.util.Locale;

public class CodeDictionary implements Dictionary {

    private int[] codes;

    public CodeDictionary(int[] codes) {
        this.codes = codes;
    }

    public void addWord(String word) {
        // Not available.
    }

    public boolean isWord(String word) {
        word = word.toUpperCase(Locale.ROOT);
        int hash = word.hashCode();
        // binarySearch needs codes sorted ascending. Any string whose hash is listed counts as a
        // word.
        int index = Arrays.binarySearch(codes, hash);
        return index >= 0;
    }
}
