/*
 * Stand-in for com.lljjcoder (citypickerview), which no registry here serves: an item of the
 * province column.
 */
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String id;
    private final String name;

    public ProvinceBean(String id, String name) {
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
