/*
 * Holds the details of one XMPP call (action, call type, initiator and responder ids, session id
 * and caller profile fields) so Android can pass them between components as a Parcelable.
 * writeToParcel writes the ten fields in declaration order, and createFromParcel reads them back
 * in that same order, so both must change together.
 */
package com.eltetra.apprtc.model

import android.os.Parcel
import android.os.Parcelable

data class XmppCallParams(
    val action: String,
    val callType: String?,
    val initiatorId: String,
    val initiatorResource: String,
    val responderId: String,
    val sessionId: String,
    var avatar: String,
    var gender: String,
    var nickName: String,
    var visitName: String?,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<XmppCallParams> {

        /**
         * Reads follow the write order, and every slot except callType and visitName uses !!, so a
         * null there throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): XmppCallParams = XmppCallParams(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
        )

        override fun newArray(size: Int): Array<XmppCallParams?> = arrayOfNulls(size)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString(callType)
        parcel.writeString(initiatorId)
        parcel.writeString(initiatorResource)
        parcel.writeString(responderId)
        parcel.writeString(sessionId)
        parcel.writeString(avatar)
        parcel.writeString(gender)
        parcel.writeString(nickName)
        parcel.writeString(visitName)
    }
}
