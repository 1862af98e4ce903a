package com.welsanex.blepro.ext.bbsm;

/** Battery state of the sleep monitor; nothing reads it yet. */
public class Battery {
}
