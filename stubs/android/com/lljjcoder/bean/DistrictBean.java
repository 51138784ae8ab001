/*
 * Stand-in for com.lljjcoder (citypickerview), which no registry here serves: an item of the
 * district column.
 */
package com.lljjcoder.bean;

public class DistrictBean {
    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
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
