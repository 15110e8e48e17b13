package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** The ride a user enters a room with. */
public class CarInfo implements Serializable {
    private int id;
    private String car_svg;

    public int getId() {
        return id;
    }

    public String getCar_svg() {
        return car_svg;
    }
}
