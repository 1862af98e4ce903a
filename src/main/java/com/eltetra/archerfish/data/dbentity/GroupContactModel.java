package com.eltetra.archerfish.data.dbentity;

/**
 * A contact of one care group; the key is "<user_id>_<group_id>".
 */
public class GroupContactModel {

    public String id;
    public String user_id;
    public Long group_id;
    public String address;
    public String avatar;
    public String biography;
    public String contact_phone;
    public Double created;
    public String display_name;
    public String dob;
    public String email;
    public String firstname;
    public String lastname;
    public String gender;
    public Float height;
    public boolean is_staff;
    public boolean handle_visit;
    public String language;
    public String permission;
    public int status;
    public String permission_set_alias;

    public GroupContactModel() {
    }

    public GroupContactModel(String id, String user_id, Long group_id, String address, String avatar, String biography, String contact_phone, Double created, String display_name, String dob, String email, String firstname, String lastname, String gender, Float height, boolean is_staff, boolean handle_visit, String language, String permission, int status, String permission_set_alias) {
        this.id = id;
        this.user_id = user_id;
        this.group_id = group_id;
        this.address = address;
        this.avatar = avatar;
        this.biography = biography;
        this.contact_phone = contact_phone;
        this.created = created;
        this.display_name = display_name;
        this.dob = dob;
        this.email = email;
        this.firstname = firstname;
        this.lastname = lastname;
        this.gender = gender;
        this.height = height;
        this.is_staff = is_staff;
        this.handle_visit = handle_visit;
        this.language = language;
        this.permission = permission;
        this.status = status;
        this.permission_set_alias = permission_set_alias;
    }
}
