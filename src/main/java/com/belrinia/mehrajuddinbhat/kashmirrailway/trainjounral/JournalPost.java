/*
 * Firebase builds each post through the no-argument constructor. It fills postTitle and postBody
 * by their getters' names and imageUrl directly.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.trainjounral;

/**
 * One post of "Train_journal_NEW", filled by Firebase from postTitle, postBody and imageUrl.
 */
public class JournalPost {
    String postTitle;
    String postBody;
    // Public, as it has no getter: Firebase fills a field only if it is public or has a public getter.
    public String imageUrl;

    public JournalPost() {
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostBody() {
        return postBody;
    }
}
