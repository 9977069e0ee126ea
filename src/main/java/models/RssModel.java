/*
 * A mutable record filled one setter call at a time. Each setter overwrites its field, so a
 * repeated value keeps only the last one set. categories is the exception: it starts as an empty
 * list and gains one entry per addCategories call, duplicates included.
 */
package models;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of an RSS item as read by the XMLHandler.
 */
public class RssModel {
    private String guid;
    private String title;
    private String pubDate;
    private String enclosure;
    private String description;
    private String link;
    /**
     * Created eagerly so that addCategories never meets a null list.
     */
    private List<String> categories = new ArrayList<String>();
    private String comments;
    private String source;

    public RssModel() {
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setEnclosure(String enclosure) {
        this.enclosure = enclosure;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * An item may have several categories: each one is added to the list.
     */
    public void addCategories(String category) {
        categories.add(category);
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
