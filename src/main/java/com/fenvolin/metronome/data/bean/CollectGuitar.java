package com.fenvolin.metronome.data.bean;

/**
 * A score in the local collection, keyed by its src.
 */
public class CollectGuitar {
    private String name;
    private String author;
    private String src;

    public CollectGuitar(String name, String author, String src) {
        this.name = name;
        this.author = author;
        this.src = src;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getSrc() {
        return src;
    }
}
