/*
 * Priority levels passed to Params; the queue runs higher values first.
 */
package com.eltetra.archerfish.job;

public class JobConstants {
    public static final int HIGH_PRIORITY = 1000;
    public static final int NORMAL_PRIORITY = 500;
    public static final int LOW_PRIORITY = 0;
}
