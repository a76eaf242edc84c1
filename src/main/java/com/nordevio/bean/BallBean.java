/*
 * Holds one balloon's id, energy value and description, with a getter and setter for each.
 */
package com.nordevio.bean;

/**
 * function: 气球
 */
public class BallBean {

    private int id;
    private int energy;
    private String desc;

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getEnergy() {
        return energy;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * All three fields are set here; the setters can change them later.
     */
    public BallBean(int id, int energy, String desc) {
        this.id = id;
        this.energy = energy;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
