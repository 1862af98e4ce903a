package com.welsanex.blepro.ext.bp2w;

/** Realtime parameters; nothing reads them yet. */
public class RtParam {
}
