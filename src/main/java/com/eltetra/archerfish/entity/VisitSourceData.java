/*
 * Wraps one group id as a boxed Long, so it may be null.
 */
package com.eltetra.archerfish.entity;

public class VisitSourceData {

    public Long group_id;

}
