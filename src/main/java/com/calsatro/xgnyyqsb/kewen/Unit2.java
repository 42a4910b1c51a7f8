package com.calsatro.xgnyyqsb.kewen;

/**
 * One unit of a New Concept English book (get_nce_diandu_units reply).
 */
public class Unit2 {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
