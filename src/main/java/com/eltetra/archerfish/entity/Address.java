package com.eltetra.archerfish.entity;

import java.io.Serializable;

public class Address implements Serializable {
    private static final long serialVersionUID = 1L;
    public String addr;
    public String city;
    public String state;
    public String country;
    public String zipcode;
}
