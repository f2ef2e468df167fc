/*
 * Stores words in a character trie and answers exact-word lookups. addWord walks from the root one
 * lowercased character at a time, reusing a matching child or appending a new one, then marks the
 * last node as a word. isWord walks the same way and fails as soon as a character has no matching
 * child.
 */
package com.larvalabs.wordblocks;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Trie of characters; each node's children are searched linearly.
 */
public class TreeDictionary implements Dictionary {
    Node root = new Node(false, '\0');

    public void addWord(String word) {
        word = word.toLowerCase(Locale.ROOT);
        Node parent = root;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            // Child lists are made on first use, so null marks a node that has no children yet.
            if (parent.children == null) {
                parent.children = new ArrayList<Node>();
            }
            boolean found = false;
            for (Node child : parent.children) {
                if (child.letter == c) {
                    parent = child;
                    found = true;
                    break;
                }
            }
            // Adding a word twice reuses its path and sets the same flag again.
            if (!found) {
                Node child = new Node(false, c);
                parent.children.add(child);
                parent = child;
            }
        }
        // Adding the empty string marks the root itself.
        parent.word = true;
    }

    public boolean isWord(String word) {
        word = word.toLowerCase(Locale.ROOT);
        Node parent = root;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (parent.children == null) return false;
            boolean found = false;
            for (Node child : parent.children) {
                if (child.letter == c) {
                    parent = child;
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        // A prefix of a stored word reaches a node but is false unless it was added itself.
        return parent.word;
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
