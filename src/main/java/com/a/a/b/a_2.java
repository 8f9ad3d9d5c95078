package com.a.a.b;

import java.util.List;

/**
 * An avatar category: its name is the title row, its image urls are the rows under it.
 */
public class a_2 implements b_2 {

    private String name;
    private List<String> urls;

    /** Sets the category's name. */
    public void a(String name) {
        this.name = name;
    }

    /** Sets the category's image urls. */
    public void a(List<String> urls) {
        this.urls = urls;
    }

    /** @return the category's name */
    public String b() {
        return name;
    }

    @Override
    public List<String> getChildItemList() {
        return urls;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }
}
