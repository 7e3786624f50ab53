/*
 * Serializable record of one article as shown and deleted in the article list, with public fields
 * filled in elsewhere.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import java.io.Serializable;

public class Article implements Serializable {
    public Long id;
    public String title;
    public String doctorName;
    public String jobTitle;
    public String hospitalName;

    private static final long serialVersionUID = 1501838287189950083L;
}
