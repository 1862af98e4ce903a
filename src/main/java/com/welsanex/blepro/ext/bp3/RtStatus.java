package com.welsanex.blepro.ext.bp3;

/** Realtime device status; the app reads only the parameters. */
public class RtStatus {
}
