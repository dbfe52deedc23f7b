/*
 * Row holder for the local score table. The two-argument constructor builds a new entry before
 * insert, leaving id, count and is_new at 0. The five-argument one rebuilds a stored row read back
 * from the database.
 */
package com.fenvolin.metronome.data.bean;

/**
 * A downloaded score kept in the local database: image path, times opened and is_new (0 new, 1
 * seen).
 */
public class LocalGuitarBean {
    private int id;
    private String name;
    private String path;
    private int count;
    private int is_new;

    public LocalGuitarBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public LocalGuitarBean(int id, String name, String path, int count, int is_new) {
        this(name, path);
        this.id = id;
        this.count = count;
        this.is_new = is_new;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    /**
     * setCount and setIs_new change only this object; the row changes when the bean is passed to
     * the matching update method of the database helper.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }
}
