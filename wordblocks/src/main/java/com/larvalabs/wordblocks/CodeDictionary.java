package com.larvalabs.wordblocks;

import java.util.Arrays;
import java.util.Locale;

/**
 * Backed by a list of word codes. The list of codes must be sorted.
 */
public class CodeDictionary implements Dictionary {

    private int[] codes;

    public CodeDictionary(int[] codes) {
        // The codes must be sorted ascending because binarySearch returns an undefined result on
        // unsorted input.
        this.codes = codes;
    }

    public void addWord(String word) {
        // no op
    }

    public boolean isWord(String word) {
        // Words are matched by the hash of the upper-cased word, so different words with the same
        // hash also match.
        int code = word.toUpperCase(Locale.ROOT).hashCode();
        int index = Arrays.binarySearch(codes, code);
        return index >= 0;
    }
}
