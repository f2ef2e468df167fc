package com.larvalabs.wordblocks;

/**
 * Can be implemented with a Trie or whatever structure you'd like for fast lookups.
 */
public interface Dictionary {

    public void addWord(String word);
    
    /**
     * CodeDictionary upper-cases the word first, so its lookups ignore case.
     */
    public boolean isWord(String word);

}
