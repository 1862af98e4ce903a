/*
 * Holds one visit status record as public, mutable fields with plain getters and setters; nothing
 * here reads or writes storage. The status is an int code, and every time field is a Double except
 * expireTime, which is a Long. localModifyTime defaults to the moment the object is created.
 */
package com.eltetra.archerfish.data.dbentity;

public class VisitStatusModel {
    public Long id;
    /**
     * STATUS_UNREAD and STATUS_READ are derived from STATUS_CURRENT when the class initialises,
     * giving 1 for current, 2 for unread and 3 for read.
     */
    public static int STATUS_CURRENT = 1;
    public static int STATUS_UNREAD = STATUS_CURRENT+1;
    public static int STATUS_READ = STATUS_UNREAD+1;
    /**
     * A new object starts in STATUS_CURRENT (1) unless the full constructor supplies another code.
     */
    public int status = STATUS_CURRENT;
    public Double createTime;
    public Double deadlineTime;
    public String terminatedReason;
    public Double terminatedTime;
    /**
     * Gives the current time in seconds with a fractional part; a currentTimeMillis of 1500 gives
     * 1.5. The full constructor replaces this default, even with null.
     */
    public Double localModifyTime = (System.currentTimeMillis()*1.0)/1000;
    public Double startTime;
    public Long expireTime;
    public String simpleTitle;
    public String simpleDescription;

    /**
     * Keeps the field defaults: status 1, localModifyTime set to now, and every other field null.
     */
    public VisitStatusModel() {
    }

    /**
     * The parameter order differs from the field order: terminatedTime comes before
     * terminatedReason, followed by deadlineTime, then expireTime, so positional calls must follow
     * this list rather than the declarations.
     */
    public VisitStatusModel( Long id, int status, Double createTime
                         ,Double terminatedTime, String terminatedReason
                         ,Double deadlineTime, Long expireTime
                         ,Double localModifyTime
                         ,Double startTime
                         ,String simpleTitle
                         ,String simpleDescription ) {
        this.id = id;
        this.status = status;
        this.createTime = createTime;
        this.terminatedTime = terminatedTime;
        this.terminatedReason = terminatedReason;
        this.deadlineTime = deadlineTime;
        this.expireTime = expireTime;
        this.localModifyTime = localModifyTime;
        this.startTime = startTime;
        this.simpleTitle = simpleTitle;
        this.simpleDescription = simpleDescription;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Double getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Double createTime) {
        this.createTime = createTime;
    }

    public Double getTerminatedTime() {
        return terminatedTime;
    }

    public void setTerminatedTime(Double terminatedTime) {
        this.terminatedTime = terminatedTime;
    }

    public String getTerminatedReason() {
        return terminatedReason;
    }

    public void setTerminatedReason(String terminatedReason) {
        this.terminatedReason = terminatedReason;
    }

    public Double getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(Double deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public Double getLocalModifyTime() {
        return localModifyTime;
    }

    public void setLocalModifyTime(Double localModifyTime) {
        this.localModifyTime = localModifyTime;
    }

    public Double getStartTime() {
        return startTime;
    }

    public void setStartTime(Double startTime) {
        this.startTime = startTime;
    }

    public String getSimpleTitle() {return simpleTitle;}

    public void setSimpleTitle(String simpleTitle) {this.simpleTitle = simpleTitle;}

    public String getSimpleDescription() {return simpleDescription;}

    public void setSimpleDescription(String simpleDescription) {
        this.simpleDescription = simpleDescription;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {this.expireTime = expireTime;}
}
