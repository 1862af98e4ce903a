package com.eltetra.archerfish.entity;

/**
 * The declaration order fixes the ordinal() value of each constant.
 */
public enum TagTime {
    Day, //day
    Week, //weekly
    Month, //monthly
    Year  //yearly
}
