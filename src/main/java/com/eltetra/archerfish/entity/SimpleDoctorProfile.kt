/*
 * Carries a doctor's profile between Android components as a Parcelable. The Parcel constructor
 * must read the twelve fields in exactly the order writeToParcel writes them. Nullable role and
 * group_id are each written as an int flag, 0 for null or 1 for present, followed by the value
 * only when present.
 */
package com.eltetra.archerfish.entity

import android.os.Parcel
import android.os.Parcelable

data class SimpleDoctorProfile(
    val user_id: String,
    val displayName: String?,
    val firstname: String,
    val lastname: String,
    val gender: String,
    val dob: String?,
    val avatar: String?,
    var role: Int?,
    val key: String?,
    val language: String?,
    val group_id: Long?,
    val biography: String? = null
) : Parcelable {

    /**
     * Reading mirrors writeToParcel; readString()!! throws if null was written for user_id,
     * firstname, lastname or gender. For role, a flag of 1 followed by 3 gives role 3, while a
     * flag of 0 gives null and reads nothing more.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(displayName)
        parcel.writeString(firstname)
        parcel.writeString(lastname)
        parcel.writeString(gender)
        parcel.writeString(dob)
        parcel.writeString(avatar)
        if (role == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(role!!)
        }
        parcel.writeString(key)
        parcel.writeString(language)
        if (group_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(group_id!!)
        }
        parcel.writeString(biography)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel; newArray returns an array
     * of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<SimpleDoctorProfile> {
        override fun createFromParcel(parcel: Parcel): SimpleDoctorProfile {
            return SimpleDoctorProfile(parcel)
        }

        override fun newArray(size: Int): Array<SimpleDoctorProfile?> {
            return arrayOfNulls(size)
        }
    }
}
