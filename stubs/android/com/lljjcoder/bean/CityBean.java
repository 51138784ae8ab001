/*
 * Stand-in for com.lljjcoder (citypickerview), which no registry here serves: an item of the
 * city column.
 */
package com.lljjcoder.bean;

public class CityBean {
    private final String id;
    private final String name;

    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
