package com.calsatro.xgnyyqsb.kewen;

/**
 * One unit of a New Concept English book (get_nce_diandu_units reply).
 */
public class Unit2 {
    private int unit_id;
    private String name;

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
