package com.welsanex.blepro.ext.bp3;

/** Upload server settings of the BP3; nothing reads them yet. */
public class Bp3Server {
}
