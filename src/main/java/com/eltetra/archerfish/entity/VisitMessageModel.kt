/*
 * Represents one message in a visit conversation. Sender name and gender are required, while the
 * receiver details, call duration and image URLs are nullable.
 */
package com.eltetra.archerfish.entity

data class VisitMessageModel(
    val id:Int?=null,
    val type: MessageType,
    val time:Double,
    val content:String?,
    val senderName:String,
    val senderAvatar:String?,
    val senderGender:String,
    val receiverName:String?,
    val receiverAvatar:String?,
    val receiverGender:String?,
    val callDuration:Double?,
    val imageUrls:List<String>?
){
    /**
     * Differs from the generated data-class toString only in imageUrls, which prints as
     * comma-joined items without brackets, or as null when the list is null.
     */
    override fun toString(): String {
        return "VisitMessageModel(id=$id, type=$type, time=$time, content=$content, senderName=$senderName, senderAvatar=$senderAvatar, senderGender=$senderGender, receiverName=$receiverName, receiverAvatar=$receiverAvatar, receiverGender=$receiverGender, callDuration=$callDuration, imageUrls=${imageUrls?.joinToString(", ")})"
    }
}
