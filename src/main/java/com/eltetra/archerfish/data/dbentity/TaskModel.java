/*
 * Holds one task record as public fields and moves it in three ways: across Android components
 * through a Parcel, in from server-style JSON through Gson, and by merging partial JSON into an
 * existing instance. Four fields (assignee, comment, attachment, task_action) arrive in JSON as
 * arrays or objects but are kept as strings, and helper getters re-parse them on each call. Static
 * helpers turn category, status and priority codes into localized labels and colors. Each helper
 * reads and parses a bundled raw JSON resource on every call.
 */
package com.eltetra.archerfish.data.dbentity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.eltetra.apprtc.VideoConstants;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.CommonUtils;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Every field is public and also has a getter and setter. Times are nullable boxed Doubles, while
 * group_id, version, priority, newComment and newAttachment are primitives that default to 0 when
 * not set.
 */
public class TaskModel implements Parcelable {
    /**
     * Boxed so it can be null. writeToParcel writes a presence byte before it, and the Parcel
     * constructor restores null from that byte.
     */
    public Long task_id;

    public String category;

    public Double create_time;

    public Double modified_time;

    public int group_id = 0;

    public String patient_id;

    public String creator_id;

    public String title;

    public String status;

    public int version;

    public Double due_time;
    public Double close_time;

    public int priority;

    public String desc;

    public Double start_time;

    public String terminator_id;

    // comma-separated list
    public String assignee;

    // json array
    public String comment;

    // json array
    public String attachment;

    public int newComment;

    public int newAttachment;

    // json object
    public String task_action;

    /**
     * Arguments follow field order and are stored as given, with no checks. comment, attachment
     * and task_action must already be JSON text, or the getters that parse them will fail.
     */
    public TaskModel(Long task_id, String category, Double create_time, Double modified_time, int group_id, String patient_id, String creator_id,
                     String title, String status, int version, Double due_time, Double close_time, int priority, String desc,
                     Double start_time, String terminator_id, String assignee, String comment, String attachment, int newComment, int newAttachment, String task_action) {
        this.task_id = task_id;
        this.category = category;
        this.create_time = create_time;
        this.modified_time = modified_time;
        this.group_id = group_id;
        this.patient_id = patient_id;
        this.creator_id = creator_id;
        this.title = title;
        this.status = status;
        this.version = version;
        this.due_time = due_time;
        this.close_time = close_time;
        this.priority = priority;
        this.desc = desc;
        this.start_time = start_time;
        this.terminator_id = terminator_id;
        this.assignee = assignee;
        this.comment = comment;
        this.attachment = attachment;
        this.newComment = newComment;
        this.newAttachment = newAttachment;
        this.task_action = task_action;
    }

    /**
     * Leaves every field null or 0, except group_id, which keeps its 0 initializer.
     * taskModelFromJSON relies on Gson building the object this way before it fills the fields.
     */
    public TaskModel() {
    }

    public Long getTask_id() {
        return task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Double getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Double create_time) {
        this.create_time = create_time;
    }

    public Double getModified_time() {
        return modified_time;
    }

    public void setModified_time(Double modified_time) {
        this.modified_time = modified_time;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Double getDue_time() {
        return due_time;
    }

    public void setDue_time(Double due_time) {
        this.due_time = due_time;
    }

    public Double getClose_time() {
        return close_time;
    }

    public void setClose_time(Double close_time) {
        this.close_time = close_time;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Double getStart_time() {
        return start_time;
    }

    public void setStart_time(Double start_time) {
        this.start_time = start_time;
    }

    public String getTerminator_id() {
        return terminator_id;
    }

    public void setTerminator_id(String terminator_id) {
        this.terminator_id = terminator_id;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getComment() {
        return comment;
    }

    public String getAttachment() {
        return attachment;
    }

    public int getNewComment() {
        return newComment;
    }

    public void setNewComment(int newComment) {
        this.newComment = newComment;
    }

    public int getNewAttachment() {
        return newAttachment;
    }

    public void setNewAttachment(int newAttachment) {
        this.newAttachment = newAttachment;
    }

    public String getTask_action() {
        return task_action;
    }

    public void setTask_action(String task_action) {
        this.task_action = task_action;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written by writeToParcel, so no content flags are reported.
        return 0;
    }

    /**
     * The write order here is a contract with the Parcel constructor: both must list the same
     * fields in the same order. Each nullable boxed value is written as a flag byte, 0x00 for null
     * or 0x01 for present, followed by the value. For example, task_id 42 writes byte 1 and then
     * long 42, and a null task_id writes only byte 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (task_id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(task_id);
        }
        dest.writeString(this.category);
        if (create_time == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(create_time);
        }
        if (modified_time == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(modified_time);
        }
        // Primitive int fields are written with no flag byte, because they can never be null.
        dest.writeInt(this.group_id);
        dest.writeString(this.patient_id);
        dest.writeString(this.creator_id);
        dest.writeString(this.title);
        dest.writeString(this.status);
        dest.writeInt(this.version);
        if (due_time == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(due_time);
        }
        if (close_time == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(close_time);
        }
        dest.writeInt(this.priority);
        dest.writeString(this.desc);
        if (start_time == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(start_time);
        }
        dest.writeString(this.terminator_id);
        dest.writeString(this.assignee);
        dest.writeString(this.comment);
        dest.writeString(this.attachment);
        dest.writeInt(this.newComment);
        dest.writeInt(this.newAttachment);
        dest.writeString(this.task_action);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. Any field added there must
     * be read here at the same position, or every later read will be misaligned.
     */
    protected TaskModel(Parcel in) {
        // Only a 0x00 flag means null; any other byte value is treated as present, and the value
        // is read after it.
        if (in.readByte() == 0x00) {
            task_id = null;
        } else {
            task_id = in.readLong();
        }
        this.category = in.readString();
        if (in.readByte() == 0x00) {
            create_time = null;
        } else {
            create_time = in.readDouble();
        }
        if (in.readByte() == 0x00) {
            modified_time = null;
        } else {
            modified_time = in.readDouble();
        }
        this.group_id = in.readInt();
        this.patient_id = in.readString();
        this.creator_id = in.readString();
        this.title = in.readString();
        this.status = in.readString();
        this.version = in.readInt();
        if (in.readByte() == 0x00) {
            due_time = null;
        } else {
            due_time = in.readDouble();
        }
        if (in.readByte() == 0x00) {
            close_time = null;
        } else {
            close_time = in.readDouble();
        }
        this.priority = in.readInt();
        this.desc = in.readString();
        if (in.readByte() == 0x00) {
            start_time = null;
        } else {
            start_time = in.readDouble();
        }
        this.terminator_id = in.readString();
        this.assignee = in.readString();
        this.comment = in.readString();
        this.attachment = in.readString();
        this.newComment = in.readInt();
        this.newAttachment = in.readInt();
        this.task_action = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TaskModel> CREATOR = new Parcelable.Creator<TaskModel>() {
        @Override
        public TaskModel createFromParcel(Parcel source) {
            return new TaskModel(source);
        }

        @Override
        public TaskModel[] newArray(int size) {
            return new TaskModel[size];
        }
    };

    /**
     * Gson fills the fields whose names match top-level JSON keys. The four fields skipped by the
     * exclusion strategy are then set by hand from the same JsonObject. A missing key or a JSON
     * null value leaves that field null.
     */
    public static TaskModel taskModelFromJSON(JsonObject message) {
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // These four keys hold JSON arrays or objects in the message. Gson would fail to
                // read them into the String fields, so it skips them and the code below converts
                // them.
                return (f.getName().equals("assignee") || f.getName().equals("task_action")
                        || f.getName().equals("comment") || f.getName().equals("attachment"));
            }
        })
                .create();

        TaskModel taskModel = gson.fromJson(message, TaskModel.class);
        // The assignee value must be a JSON array. Its elements are joined with "," by
        // CommonUtils.joinStringJson, and getAssigneeArray later splits on that same separator.
        if (message.has("assignee") && !message.get("assignee").isJsonNull()) {
            taskModel.assignee = CommonUtils.joinStringJson(message.getAsJsonArray("assignee").iterator(), ",");
        } else {
            taskModel.assignee = null;
        }
        if (message.has("task_action") && !message.get("task_action").isJsonNull()) {
            // Kept as serialized JSON text through toString, so that getAction can parse it back
            // into an object later.
            taskModel.task_action = message.get("task_action").toString();
        } else {
            taskModel.task_action = null;
        }
        if (message.has("comment") && !message.get("comment").isJsonNull()) {
            // Stored as JSON text; getCommentArray re-parses it and returns only its elements when
            // it is an array.
            taskModel.comment = message.get("comment").toString();
        } else {
            taskModel.comment = null;
        }
        if (message.has("attachment") && !message.get("attachment").isJsonNull()) {
            // Stored as JSON text; getAttachmentArray re-parses it in the same way.
            taskModel.attachment = message.get("attachment").toString();
        } else {
            taskModel.attachment = null;
        }
        return taskModel;
    }

    /**
     * Merges a partial update: only keys present in json overwrite fields, and absent keys leave
     * the current values alone. Each present key must hold a value of the matching type, because
     * it is read with the matching getAs call. Unlike taskModelFromJSON, assignee, comment,
     * attachment and task_action are read with getAsString here. They must therefore arrive as
     * strings already in the stored form, such as comma-joined ids or serialized JSON.
     */
    public void updateModelWithJSON(JsonObject json) {
        if (json.has("task_id")) {
            this.task_id = json.get("task_id").getAsLong();
        }
        if (json.has("category")) {
            this.category = json.get("category").getAsString();
        }
        if (json.has("create_time")) {
            this.create_time = json.get("create_time").getAsDouble();
        }
        if (json.has("modified_time")) {
            this.modified_time = json.get("modified_time").getAsDouble();
        }
        if (json.has("group_id")) {
            this.group_id = json.get("group_id").getAsInt();
        }
        if (json.has("patient_id")) {
            this.patient_id = json.get("patient_id").getAsString();
        }
        if (json.has("creator_id")) {
            this.creator_id = json.get("creator_id").getAsString();
        }
        if (json.has("title")) {
            this.title = json.get("title").getAsString();
        }
        if (json.has("status")) {
            this.status = json.get("status").getAsString();
        }
        if (json.has("version")) {
            this.version = json.get("version").getAsInt();
        }
        if (json.has("due_time")) {
            this.due_time = json.get("due_time").getAsDouble();
        }
        if (json.has("close_time")) {
            this.close_time = json.get("close_time").getAsDouble();
        }
        if (json.has("priority")) {
            this.priority = json.get("priority").getAsInt();
        }
        if (json.has("desc")) {
            this.desc = json.get("desc").getAsString();
        }
        if (json.has("start_time")) {
            this.start_time = json.get("start_time").getAsDouble();
        }
        if (json.has("terminator_id")) {
            this.terminator_id = json.get("terminator_id").getAsString();
        }
        if (json.has("assignee")) {
            this.assignee = json.get("assignee").getAsString();
        }
        if (json.has("comment")) {
            this.comment = json.get("comment").getAsString();
        }
        if (json.has("attachment")) {
            this.attachment = json.get("attachment").getAsString();
        }
        if (json.has("task_action")) {
            this.task_action = json.get("task_action").getAsString();
        }
    }

    /**
     * Returns null when assignee is null, and otherwise the parts between commas. For example,
     * "a,b" gives ["a", "b"], while an empty string gives a one-element array holding "".
     */
    public String[] getAssigneeArray() {
        String[] output = null;
        if (this.assignee != null) {
            output = this.assignee.split(",");
        }
        return output;
    }

    /**
     * Never returns null. It returns a new array that is empty when comment is null or empty, or
     * when the parsed text is not a JSON array. Text that is not valid JSON makes the parser
     * throw.
     */
    public JsonArray getCommentArray() {
        JsonArray output = new JsonArray();
        if (!TextUtils.isEmpty(this.comment)) {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(this.comment);
            if (element.isJsonArray()) {
                // Copies the elements into the fresh output array instead of returning the parsed
                // array itself.
                output.addAll(element.getAsJsonArray());
            }
        }
        return output;
    }

    /**
     * Works the same way as getCommentArray, but on the attachment text: the result is empty
     * unless the stored text parses to a JSON array.
     */
    public JsonArray getAttachmentArray() {
        JsonArray output = new JsonArray();
        if (!TextUtils.isEmpty(this.attachment)) {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(this.attachment);
            if (element.isJsonArray()) {
                output.addAll(element.getAsJsonArray());
            }
        }
        return output;
    }

    /**
     * Parses task_action again on every call and returns null when it is unset. The stored text
     * must parse to a JSON object, because getAsJsonObject rejects other element types.
     */
    public JsonObject getAction() {
        if (this.task_action != null) {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(this.task_action);
            return element.getAsJsonObject();
        } else {
            return null;
        }
    }

    /**
     * Returns the action_type string from the parsed action, or null when there is no action or it
     * has no action_type key.
     */
    public String getActionType() {
        JsonObject json = getAction();
        if (json != null && json.has("action_type")) {
            return json.get("action_type").getAsString();
        } else {
            return null;
        }
    }

    /**
     * Only the "create_survey" action type has a localized label, taken from the app resources;
     * any other type, or none, gives null.
     */
    public String getActionString() {
        String actionType = getActionType();
        if ("create_survey".equals(actionType)) {
            return ChronicApplication.getInstance().getResources().getString(R.string.task_create_survey);
        } else {
            return null;
        }
    }

    /**
     * Builds a URL only when the action's action_type is "create_survey", and returns null
     * otherwise. The action must also carry survey_id, which is read without a presence check. The
     * query parameters follow a fixed order: lang, survey_id, token, group_id, patient_id,
     * submit_visit, region, task_id. For example, group_id 3 and patient_id "p1" add
     * "&group_id=3&patient_id=p1".
     */
    public String getSurveyURL() {
        JsonObject taskAction = getAction();
        if (taskAction != null && taskAction.has("action_type")
                && "create_survey".equals(taskAction.get("action_type").getAsString())) {

            // Starts empty, so if CURRENT_SERVER matches none of the cases below, the query string
            // is appended with no base address.
            String urlStr = "";

            // The base address depends on the server mode the app was set to; DEV and EN_DEV share
            // one address.
            switch (VideoConstants.CURRENT_SERVER) {
                case PRODUCT:
                    urlStr = "https://admin.survey-portal.example/#/survey/new?";
                    break;
                case PRE:
                    urlStr = "https://adminpre.survey-portal.example/#/survey/new?";
                    break;
                case TEST:
                    urlStr = "https://admintest.survey-portal.example/#/survey/new?";
                    break;
                case DEV:
                case EN_DEV:
                    urlStr = "https://admindev.survey-portal.example/#/survey/new?";
                    break;
            }

            urlStr += ("lang=" + ChronicApplication.getInstance().getLanguage());
            urlStr += ("&survey_id=" + taskAction.get("survey_id").getAsString());
            urlStr += ("&token=" + ChronicApplication.getInstance().getAppToken());
            urlStr += ("&group_id=" + this.group_id);
            urlStr += ("&patient_id=" + this.patient_id);
            urlStr += "&submit_visit=true";

            // The region "int" is sent as "intl", and any other region value is passed through
            // unchanged.
            String currentRegion = ChronicApplication.getInstance().getCurrentRegion();
            if (currentRegion.equals("int")) {
                urlStr += "&region=" + "intl";
            } else {
                urlStr += "&region=" + currentRegion;
            }

            urlStr += ("&task_id=" + this.task_id);
            return urlStr;
        } else {
            return null;
        }
    }

    /**
     * Looks up a localized label for a category code in the task_category raw resource. That
     * resource is expected to hold an object whose "list" array contains entries with category_id
     * and a title object keyed by language code. The first entry whose id matches and whose title
     * has the current language wins. If none matches, the input is returned unchanged, including
     * null.
     */
    public static String getCategoryString(String category) {
        Context context = ChronicApplication.getInstance().getApplicationContext();
        String output = category;
        Resources res = context.getResources();
        InputStream input = res.openRawResource(R.raw.task_category);
        Scanner sc = new Scanner(input);
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one token.
        String rawJsonStr = sc.useDelimiter("\\A").next();
        sc.close();

        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(rawJsonStr);

        JsonArray categoryList = element.getAsJsonObject().getAsJsonArray("list");

        for (JsonElement rawCategory : categoryList) {
            JsonObject jCategory = rawCategory.getAsJsonObject();
            if (jCategory.has("category_id")) {
                String categoryStr = jCategory.get("category_id").getAsString();
                // An entry that matches but lacks a title in the current language does not end the
                // loop, so a later entry with the same id can still supply the label.
                if (category != null && category.equals(categoryStr) && jCategory.has("title")) {
                    JsonObject title = jCategory.get("title").getAsJsonObject();
                    String lang = ChronicApplication.getInstance().getLanguage();
                    if (title.has(lang)) {
                        output = title.get(lang).getAsString();
                        break;
                    }
                }
            }
        }

        return output;
    }

    /**
     * Uses the same lookup as getCategoryString, but against the task_status resource and keyed by
     * status_id. It falls back to the status code itself when no entry matches.
     */
    public static String getStatusString(String status) {
        Context context = ChronicApplication.getInstance().getApplicationContext();
        String output = status;
        Resources res = context.getResources();
        InputStream input = res.openRawResource(R.raw.task_status);
        Scanner sc = new Scanner(input);
        String rawJsonStr = sc.useDelimiter("\\A").next();
        sc.close();

        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(rawJsonStr);

        JsonArray categoryList = element.getAsJsonObject().getAsJsonArray("list");

        for (JsonElement rawCategory : categoryList) {
            JsonObject jCategory = rawCategory.getAsJsonObject();
            if (jCategory.has("status_id")) {
                String categoryStr = jCategory.get("status_id").getAsString();
                if (status != null && status.equals(categoryStr) && jCategory.has("title")) {
                    JsonObject title = jCategory.get("title").getAsJsonObject();
                    String lang = ChronicApplication.getInstance().getLanguage();
                    if (title.has(lang)) {
                        output = title.get(lang).getAsString();
                        break;
                    }
                }
            }
        }

        return output;
    }

    /**
     * Returns white unless the first task_status entry whose status_id matches has a text_color.
     * That color string, such as "#FF0000", is then parsed with Color.parseColor.
     */
    public static int getStatusTextColor(String status) {
        Context context = ChronicApplication.getInstance().getApplicationContext();
        int output = Color.WHITE;
        Resources res = context.getResources();
        InputStream input = res.openRawResource(R.raw.task_status);
        Scanner sc = new Scanner(input);
        String rawJsonStr = sc.useDelimiter("\\A").next();
        sc.close();

        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(rawJsonStr);

        JsonArray categoryList = element.getAsJsonObject().getAsJsonArray("list");

        for (JsonElement rawCategory : categoryList) {
            JsonObject jCategory = rawCategory.getAsJsonObject();
            if (jCategory.has("status_id")) {
                String categoryStr = jCategory.get("status_id").getAsString();
                // Stops at the first matching entry that has a text_color; a matching entry
                // without one is passed over.
                if (status != null && status.equals(categoryStr) && jCategory.has("text_color")) {
                    output = Color.parseColor(jCategory.get("text_color").getAsString());
                    break;
                }
            }
        }

        return output;
    }

    /**
     * Uses the same search as getStatusTextColor, but reads background_color and defaults to gray
     * when no entry supplies it.
     */
    public static int getStatusBackgroundColor(String status) {
        Context context = ChronicApplication.getInstance().getApplicationContext();
        int output = Color.GRAY;
        Resources res = context.getResources();
        InputStream input = res.openRawResource(R.raw.task_status);
        Scanner sc = new Scanner(input);
        String rawJsonStr = sc.useDelimiter("\\A").next();
        sc.close();

        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(rawJsonStr);

        JsonArray categoryList = element.getAsJsonObject().getAsJsonArray("list");

        for (JsonElement rawCategory : categoryList) {
            JsonObject jCategory = rawCategory.getAsJsonObject();
            if (jCategory.has("status_id")) {
                String categoryStr = jCategory.get("status_id").getAsString();
                if (status != null && status.equals(categoryStr) && jCategory.has("background_color")) {
                    output = Color.parseColor(jCategory.get("background_color").getAsString());
                    break;
                }
            }
        }

        return output;
    }

    /**
     * Priority is used as a position in the task_priority "list" array, not matched against an id.
     * For example, priority 2 reads list[2]. When the list has 2 or fewer entries, the result is
     * the number as text, "2". If the chosen entry has no title in the current language, the
     * numeric text is also returned.
     */
    public static String getPriorityString(int priority) {
        Context context = ChronicApplication.getInstance().getApplicationContext();
        String output = Integer.toString(priority);
        Resources res = context.getResources();
        InputStream input = res.openRawResource(R.raw.task_priority);
        Scanner sc = new Scanner(input);
        String rawJsonStr = sc.useDelimiter("\\A").next();
        sc.close();

        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(rawJsonStr);

        JsonArray categoryList = element.getAsJsonObject().getAsJsonArray("list");

        // Guards the index: a priority equal to or past the list size returns the default instead
        // of reading out of range.
        if (categoryList.size() <= priority) {
            return output;
        } else {
            JsonElement categoryElement = categoryList.get(priority);
            JsonObject jCategory = categoryElement.getAsJsonObject();
            if (jCategory.has("title")) {
                JsonObject title = jCategory.get("title").getAsJsonObject();
                String lang = ChronicApplication.getInstance().getLanguage();
                if (title.has(lang)) {
                    output = title.get(lang).getAsString();
                }
            }

            return output;
        }
    }

    /**
     * Picks the entry by position like getPriorityString. It returns that entry's parsed
     * text_color, or white when the index is past the list or the entry has no text_color.
     */
    public static int getPriorityTextColor(int priority) {
        Context context = ChronicApplication.getInstance().getApplicationContext();
        int output = Color.WHITE;
        Resources res = context.getResources();
        InputStream input = res.openRawResource(R.raw.task_priority);
        Scanner sc = new Scanner(input);
        String rawJsonStr = sc.useDelimiter("\\A").next();
        sc.close();

        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(rawJsonStr);

        JsonArray categoryList = element.getAsJsonObject().getAsJsonArray("list");

        if (categoryList.size() <= priority) {
            return output;
        } else {
            JsonElement categoryElement = categoryList.get(priority);
            JsonObject jCategory = categoryElement.getAsJsonObject();
            if (jCategory.has("text_color")) {
                output = Color.parseColor(jCategory.get("text_color").getAsString());
            }
            return output;
        }
    }

    /**
     * Picks the entry by position like getPriorityString. It returns that entry's parsed
     * background_color, or gray when the index is past the list or the entry has no
     * background_color.
     */
    public static int getPriorityBackgroundColor(int priority) {
        Context context = ChronicApplication.getInstance().getApplicationContext();
        int output = Color.GRAY;
        Resources res = context.getResources();
        InputStream input = res.openRawResource(R.raw.task_priority);
        Scanner sc = new Scanner(input);
        String rawJsonStr = sc.useDelimiter("\\A").next();
        sc.close();

        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(rawJsonStr);

        JsonArray categoryList = element.getAsJsonObject().getAsJsonArray("list");

        if (categoryList.size() <= priority) {
            return output;
        } else {
            JsonElement categoryElement = categoryList.get(priority);
            JsonObject jCategory = categoryElement.getAsJsonObject();
            if (jCategory.has("background_color")) {
                output = Color.parseColor(jCategory.get("background_color").getAsString());
            }
            return output;
        }
    }
}
