/*
 * Record for one message: its recipient, type, content, time, version, category, group, sender,
 * read and receive flags, server id, audio download marker and send status. The constants give the
 * status codes and the type and content-type strings that these fields can hold. The full
 * constructor sets every field, and toString prints all of them.
 */
package com.eltetra.archerfish.data.dbentity;

public class CMessageModel {
    /**
     * Send-status codes for the status field. A model built with the no-argument constructor
     * starts at -1, which is none of these codes.
     */
    public static final int SEND_SUCCESS = 0;
    public static final int SEND_FAIL = 1;
    public static final int SENDING = 2;


    /**
     * Content-type values, written as lowercase words, which keeps them apart from the upper-case
     * TYPE_ constants.
     */
    public static final String CONTENT_TYPE_CARE_PLAN = "care_plan";
    public static final String CONTENT_TYPE_VITAL_RANGE = "vital_range";
    public static final String CONTENT_TYPE_REMINDER_CREATE = "create";
    public static final String CONTENT_TYPE_REMINDER_TERMINATE = "terminate";
    public static final String CONTENT_TYPE_BASIC = "basic";
    public static final String CONTENT_TYPE_AVATAR = "avatar";

    public static final String TYPE_TEXT = "TEXT";
    public static final String TYPE_AUDIO = "AUDIO";
    public static final String TYPE_IMAGE = "IMAGE";
    public static final String TYPE_CALL = "CALL";
    public static final String TYPE_CARE_PLAN = "CAREPLAN";
    public static final String TYPE_VITAL_RANGE = "VITALRANGE";
    public static final String TYPE_VISIT = "VISIT";

    public static final String TYPE_TASK = "TASK";
    /**
     * Unlike the other type constants this one is mixed case, so exact string comparisons have to
     * use it as written.
     */
    public static final String TYPE_REMINDER = "Reminder";
    public static final String TYPE_VITAL = "VITAL";

    public static final String TYPE_CONTACT_ADD = "CONTACT_ADDED";
    public static final String TYPE_CONTACT_DELETED = "CONTACT_DELETED";
    public static final String TYPE_CONTACT_PERMISSION_MODIFIED = "CONTACT_PERMISSION_MODIFIED";
    public static final String TYPE_GROUP_CONTACT = "GROUP_CONTACT";
    public static final String TYPE_PROFILE_MODIFIED = "PROFILE_MODIFIED";

    public Long id;
    public String to;
    /**
     * The default equals TYPE_TEXT.
     */
    public String type = "TEXT";
    /**
     * A model built with the no-argument constructor starts out both unread and unreceived.
     */
    public boolean unread = true;
    public String content;
    public Double create_time;
    public Integer version = 1;
    public boolean unreceived = true;
    /**
     * -1 is the starting value before a server id is set.
     */
    public int serverId = -1;
    /**
     * Kept as an int (0 when built without arguments) rather than a boolean, so it can hold more
     * than two values.
     */
    public int audioDownloaded = 0;

    public int getAudioDownloaded() {
        return audioDownloaded;
    }

    public void setAudioDownloaded(int audioDownloaded) {
        this.audioDownloaded = audioDownloaded;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public boolean getUnreceived() {
        return this.unreceived;
    }

    public void setUnreceived(boolean unreceived) {
        this.unreceived = unreceived;
    }

    public int status = -1;

    public CMessageModel() {
    }

    /**
     * Every field is passed in, so the field defaults above do not apply. The server_id parameter
     * is stored in serverId.
     */
    public CMessageModel(Long id, String to, String type, boolean unread, String content,
                        Double create_time, Integer version, String category, long group_id,
                         String sender_id, boolean unreceived, int server_id, int audioDownloaded, int status) {

        this.id = id;
        this.to = to;
        this.type = type;
        this.unread = unread;
        this.content = content;
        this.create_time = create_time;
        this.version = version;
        this.category = category;
        this.group_id = group_id;
        this.sender_id = sender_id;
        this.unreceived = unreceived;
        serverId = server_id;
        this.audioDownloaded = audioDownloaded;
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints every field, including the full message content.
        return "CMessage{" +
                "id=" + id +
                ", to='" + to + '\'' +
                ", type='" + type + '\'' +
                ", unread=" + unread +
                ", content='" + content + '\'' +
                ", create_time=" + create_time +
                ", version=" + version +
                ", category='" + category + '\'' +
                ", group_id=" + group_id +
                ", sender_id='" + sender_id + '\'' +
                ", unreceived=" + unreceived +
                ", serverId=" + serverId +
                ", audioDownloaded=" + audioDownloaded +
                ", status=" + status +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getTo() {
        return this.to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getUnread() {
        return this.unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(Double create_time) {
        this.create_time = create_time;
    }

    public Integer getVersion() {
        return this.version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Declared below the other fields but set by the same constructor. group_id is a primitive, so
     * a new model without arguments has 0.
     */
    public String category;
    public long group_id;
    public String sender_id;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }
}
