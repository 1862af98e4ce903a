/*
 * Carries the parameters of one call between Android components by flattening them into a Parcel.
 * writeToParcel writes every field in a fixed order, and Creator.createFromParcel reads them back
 * in exactly that order, so the two must change together. The nullable mode gets a presence flag,
 * but other nullable strings are written directly.
 */
package com.eltetra.apprtc.model

import android.os.Parcel
import android.os.Parcelable
import com.eltetra.apprtc.jingle_extentions.JingleCallExt
import com.eltetra.apprtc.jingle_extentions.MyJingle
import java.io.Serializable
import org.jxmpp.jid.EntityFullJid

data class RtcCallParams(
    val action: String,
    val callType: JingleCallExt.CallType,
    val otherJid: EntityFullJid,
    val isCaller: Boolean,
    var sessionId: String?,
    var avatar: String,
    var gender: String,
    var nickName: String,
    var visitName: String?,
    var isMute: Boolean,
    var fromFloat: Boolean,
    var hasDiagnose: Boolean,
    var mode: MyJingle.Mode? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        // The call type travels as its enum name, and valueOf throws if the name no longer matches
        // a constant.
        parcel.writeString(callType.name)
        // The JID goes through Java serialization, and the reader casts it back to EntityFullJid.
        parcel.writeSerializable(otherJid as Serializable)
        // Booleans are stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isCaller) 1 else 0)
        parcel.writeString(sessionId)
        parcel.writeString(avatar)
        parcel.writeString(gender)
        parcel.writeString(nickName)
        parcel.writeString(visitName)
        parcel.writeInt(if (isMute) 1 else 0)
        parcel.writeInt(if (fromFloat) 1 else 0)
        parcel.writeInt(if (hasDiagnose) 1 else 0)
        // The flag tells the reader whether a string follows. A null mode writes only 0, and
        // reading 0 yields null without reading a string.
        if (mode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(mode!!.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RtcCallParams> {
        override fun createFromParcel(parcel: Parcel): RtcCallParams {
            // The argument order mirrors writeToParcel. The !! reads throw if avatar, gender or
            // nickName come back null.
            return RtcCallParams(
                parcel.readString()!!,
                JingleCallExt.CallType.valueOf(parcel.readString()!!),
                parcel.readSerializable() as EntityFullJid,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else MyJingle.Mode.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<RtcCallParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RtcCallParams> = Creator()
    }
}
