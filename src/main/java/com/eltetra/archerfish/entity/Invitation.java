package com.eltetra.archerfish.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an invitation code leads to (v1/invitation?code=): the organisation and the group.
 */
public class Invitation implements Parcelable {
    public String org_name;
    public String org_desc;
    public String group_name;
    public String group_desc;
    public InvitationData data;

    public static class InvitationData {
        public Long group_id;
    }

    public Invitation() {
    }

    protected Invitation(Parcel in) {
        org_name = in.readString();
        org_desc = in.readString();
        group_name = in.readString();
        group_desc = in.readString();
        if (in.readByte() != 0) {
            data = new InvitationData();
            data.group_id = (Long) in.readValue(Long.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(org_name);
        dest.writeString(org_desc);
        dest.writeString(group_name);
        dest.writeString(group_desc);
        dest.writeByte((byte) (data == null ? 0 : 1));
        if (data != null) {
            dest.writeValue(data.group_id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel in) {
            return new Invitation(in);
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
