/*
 * Plain holder of one feed item's three strings, public and mutable, with no checks on null or
 * empty values.
 */
package uz.dieler.ums;

/**
 * One item of the news feed, as NewsFragment.parseFeed reads it.
 */
public class NewsItem {
    public String title;
    public String link;
    public String description;

    public NewsItem(String title, String link, String description) {
        this.title = title;
        this.link = link;
        this.description = description;
    }
}
