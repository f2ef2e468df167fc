/*
 * Stores words in a character trie whose root holds letter 0. addWord walks or creates one child
 * per character and marks the last node as the end of a word; isWord walks the same path and fails
 * as soon as a child is missing. Both lower-case the word with the root locale, so lookups ignore
 * case.
 */
package com.larvalabs.wordpops;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Simple dictionary using a tree-based search.
 */
public class TreeDictionary implements Dictionary {


    Node root = new Node(false, (char)0);

    public void addWord(String word) {
        word = word.toLowerCase(Locale.ROOT);
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            // Child lists are made lazily, so leaf nodes keep null, and isWord reads null as no
            // continuation.
            if (node.children == null) {
                node.children = new ArrayList<Node>();
            }
            boolean foundChild = false;
            for (Node nodeTemp : node.children) {
                if (nodeTemp.letter == c) {
                    node = nodeTemp;
                    foundChild = true;
                    break;
                }
            }
            if (!foundChild) {
                Node newNode = new Node(false, c);
                node.children.add(newNode);
                node = newNode;
            }
        }
        // A word exists only where its end node is marked, so "ca" stays false after "cat" is
        // added. An empty string marks the root itself.
        node.word = true;
    }

    public boolean isWord(String word) {
        word = word.toLowerCase(Locale.ROOT);
        Node node = root;
        boolean foundChild = false;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (node.children == null) {
                return false;
            }
            foundChild = false;
            for (Node nodeTemp : node.children) {
                if (nodeTemp.letter == c) {
                    node = nodeTemp;
                    foundChild = true;
                    break;
                }
            }
            if (!foundChild)
                return false;
        }
        return node.word;
    }


    private static class Node {
        boolean word;
        char letter;
        ArrayList<Node> children;

        private Node(boolean word, char letter) {
            this.word = word;
            this.letter = letter;
        }
    }
}
