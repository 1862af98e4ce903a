package com.welsanex.blepro.ext.bp2w;

/** Realtime device status; the app reads only the parameters. */
public class RtStatus {
}
