/*
 * Word lookup contract: add words, and test whether a word is known.
 */
package com.larvalabs.wordpops;

public interface Dictionary {

    void addWord(String word);

    boolean isWord(String word);
}
