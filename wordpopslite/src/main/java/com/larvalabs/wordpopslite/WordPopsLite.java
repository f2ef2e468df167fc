/*
 * Variant of WordPops whose constructor sets the inherited POPS_BUILD_LITE flag to true.
 */
package com.larvalabs.wordpopslite;

import com.larvalabs.wordpops.WordPops;

public class WordPopsLite extends WordPops {

    public WordPopsLite() {
        POPS_BUILD_LITE = true;
    }

}
