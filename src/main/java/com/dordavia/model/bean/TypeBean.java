/*
 * Plain holder for a home-screen category; both fields are public and also have setters, and both
 * stay null until they are set.
 */
package com.dordavia.model.bean;

import java.io.Serializable;

/**
 * One template category of the home screen: id is the category's "Index Number" (numeric text),
 * name its title. Serializable, so it travels in a fragment's arguments.
 */
public class TypeBean implements Serializable {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
