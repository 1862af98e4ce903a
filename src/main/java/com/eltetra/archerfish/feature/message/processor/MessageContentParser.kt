/*
 * Turns raw message-content strings into app models: a visit status, a call content DTO, a list of
 * vital readings, and task updates. The visit, call and vital parsers only run Gson and log and
 * return null or an empty or partial list on bad input. The task parser reads an envelope holding
 * task_id, action and data, looks the task up through TaskSource, then either builds a new
 * TaskModel or applies comment, attachment or field changes to the stored one. All parsing shares
 * the one Gson instance held by this singleton.
 */
package com.eltetra.archerfish.feature.message.processor

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.data.dbentity.TaskModel
import com.eltetra.archerfish.data.source.TaskSource
import com.eltetra.archerfish.entity.Visit
import com.eltetra.archerfish.feature.message.data.remote.models.CallContentDto
import com.eltetra.archerfish.feature.message.data.remote.models.VitalContentDto
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MessageContentParser {
  private val logger = Logger(MessageContentParser::class.java.simpleName, false)
  /**
   * A single default-configured Gson is reused by every parser here.
   */
  private val GSON = GsonBuilder().create()

  /**
   * Returns null when the content is not valid JSON for Visit; Gson also yields null for empty
   * input.
   */
  fun toVisitStatusModel(messageContent: String): Visit? {
    return try {
      GSON.fromJson(messageContent, Visit::class.java)
    } catch (e: JsonSyntaxException) {
      logger.e(e.message)
      null
    }
  }

  fun toCallContentDto(messageContent: String): CallContentDto? {
    return try {
      GSON.fromJson(messageContent, CallContentDto::class.java)
    } catch (e: JsonSyntaxException) {
      logger.e(e.message)
      null
    }
  }

  /**
   * Never returns null; a blank string gives an empty list without logging.
   */
  fun toVitalContentDtoList(messageContent: String): List<VitalContentDto> {
    if (messageContent.isBlank()) return emptyList()

    val parsedContent = mutableListOf<VitalContentDto>()

    try {
      // Throws JSONException when the content is not a JSON array, so the outer catch returns the
      // still-empty list.
      val contentArray = JSONArray(messageContent)

      for (j in 0 until contentArray.length()) {
        // Elements that are not JSON objects, such as numbers or nulls, are skipped silently.
        val jsonObject: JSONObject? = contentArray.optJSONObject(j)
        if (jsonObject != null) {
          try {
            // Each object is parsed on its own, so one malformed entry is logged and dropped while
            // the rest are kept.
            val contentDto = GSON.fromJson(jsonObject.toString(), VitalContentDto::class.java)
            if (contentDto != null) {
              parsedContent.add(contentDto)
            }
          } catch (e: JsonSyntaxException) {
            logger.w("Failed to parse JSON into VitalContentDto: ${e.message}")
          }
        }
      }
    } catch (e: JSONException) {
      logger.e("Failed to parse message content as JSON array: ${e.message}")
    }

    return parsedContent
  }

  /*
    {"data": {"body": "vitals might have been taken", "attachment_id": null, "priority": 5, "type": "medicalOrder", "need_ack": true, "extra": null, "revoked": false, "create_time": 1593459300.924972, "status": 1, "team": null, "visit_uuid": "visit-e2a4f58d618d4d3c959e17afc3d6707f", "last_modified_time": 1593459300.92499, "id": 1, "modified_time": 1593459300.95267, "uuid": "19a7308847a84b4db3b73cb0bbdf67b6", "task_extra": null}, "task_id": 1, "modify_time": 1593459300.952671, "action": "new"}
  */
  fun toTaskModel(messageContent: String): TaskModel? {
    // Holds the task looked up or built so far; it is what gets returned even when a later step
    // throws and is caught.
    var taskModel: TaskModel? = null
    
    try {
      // Expected envelope: task_id, action, data and, for update actions, modify_time, as in the
      // sample above.
      val content = JsonParser().parse(messageContent).asJsonObject
      val taskId = content["task_id"].asLong
      val action = content["action"].asString
      val data = content["data"].asJsonObject

      logger.d("taskId = $taskId, action = $action, data = $data")

      taskModel = TaskSource.getInstance().getById(taskId)
      logger.d("taskModel = $taskModel")

      // An unknown task can only be created by a "new" action; any other action on it returns
      // null.
      if (taskModel == null) {
        if ("new" == action) {
          // handle new task model
          taskModel = TaskModel.taskModelFromJSON(data)
        }
      } else {
        when (action) {
          "new_comment" -> {
            // Comments are deduplicated by id. For example, with stored ids 3 and 5, an incoming
            // id 5 changes nothing, while id 7 is appended, newComment goes up by one and
            // modified_time takes the envelope's modify_time.
            if (data.has("id")) {
              val newCommentId = data["id"].asLong

              val comments = taskModel.commentArray

              var exists = false
              for (commentJSON in comments) {
                if (commentJSON.asJsonObject.has("id")) {
                  val id = commentJSON.asJsonObject["id"]
                  if (id != null && id.asLong == newCommentId) {
                    exists = true
                    break
                  }
                }
              }

              logger.d("exists = $exists")

              if (!exists) {
                comments.add(data)

                // The appended array is written back to comment as its JSON string.
                taskModel.comment = comments.toString()
                taskModel.newComment++
                taskModel.modified_time = content["modify_time"].asDouble
              }

              logger.d("comments = $comments")
            }
          }

          "remove_attachment" -> {
            val attachments = taskModel.attachmentArray

            val removeAttachmentId = data["id"].asLong
            // Drops every stored attachment whose id matches; nothing is updated when none match.
            val removed = attachments.removeAll { it.asJsonObject["id"].asLong == removeAttachmentId }
            logger.d("removed = $removed")
            if (removed) {
              // If the last attachment was removed, the attachment field becomes null rather than
              // an empty array string.
              val result = if (attachments.size() > 0) attachments else null

              taskModel.attachment = result?.toString()
              taskModel.modified_time = content["modify_time"].asDouble
            }
            logger.d("attachments = $attachments")
          }

          "new_attachment" -> {
            // Same id-based deduplication as for comments, counted in newAttachment.
            if (data.has("id")) {
              val newAttachmentId = data["id"].asLong

              val attachments = taskModel.attachmentArray

              var exists = false
              for (attachmentJSON in attachments) {
                if (attachmentJSON.asJsonObject.has("id")) {
                  val id = attachmentJSON.asJsonObject["id"]
                  if (id != null && id.asLong == newAttachmentId) {
                    exists = true
                    break
                  }
                }
              }

              logger.d("exists = $exists")

              if (!exists) {
                attachments.add(data)

                taskModel.attachment = attachments.toString()
                taskModel.newAttachment++
                taskModel.modified_time = content["modify_time"].asDouble
              }

              logger.d("attachements = $attachments")
            }

          }

          "modify" -> {
            // Existing fields are overwritten from data before the timestamp is updated.
            taskModel.updateModelWithJSON(data)
            taskModel.modified_time = content["modify_time"].asDouble
          }
        }
      }
    } catch (e: ClassCastException) {
      // Missing keys or wrong JSON types end up here; the task found or built so far is still
      // returned.
      logger.e("Failed to cast object: ${e.localizedMessage}")
    } catch (e: IllegalStateException) {
      logger.e("Task in illegal state: ${e.localizedMessage}")
    }

    return taskModel
  }
}
