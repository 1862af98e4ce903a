/*
 * Turns a Retrofit HTTP error into an ApiException by reading its JSON error body. Any other error
 * is thrown again. Status 400 is checked for business codes, and status 422 for field errors in
 * one of four layouts. For code 10, a nested description is walked into an ErrorNode tree with
 * dotted and indexed paths, and then flattened into FieldError entries.
 */
package com.eltetra.archerfish.core.network.exception

import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Maps Retrofit HttpException to specific ApiException types
 */
object ApiExceptionMapper {

    // Rethrows the throwable when it cannot be mapped to an ApiException
    fun fromThrowable(throwable: Throwable): Throwable {
        // Callers get an ApiException back, or the original throwable thrown again, never any
        // other result.
        return if (throwable is HttpException) {
            // A null result, from an unhandled status, a missing or bad body or an unknown code,
            // makes the original HttpException propagate.
            extractServerError(throwable) ?: throw throwable
        } else {
            throw throwable
        }
    }

    private fun extractServerError(httpException: HttpException): ApiException? {
        // Only 400 and 422 bodies are inspected. A 401, for example, is rethrown as is.
        return when (httpException.code()) {
            400 -> parseBusinessError(httpException)
            422 -> parseValidationError(httpException)
            else -> null
        }
    }

    private fun parseBusinessError(httpException: HttpException): ApiException? {
        // The error body is read once here, so only this parser sees it.
        val errorBody = httpException.response()?.errorBody()?.string() ?: return null
        return try {
            val json = JSONObject(errorBody)
            // A missing or non-numeric code becomes 0, which falls to the else branch and yields
            // null.
            val code = json.optInt("code", 0)
            
            when (code) {
                10 -> {
                    val descriptionValue = json.opt("description")
                    // The description can be an object, an array or a string. When it is absent,
                    // the whole body is walked instead.
                    val rootNode = buildErrorNode("", descriptionValue ?: json)
                    // A description with no usable entries still yields a Validation error, with
                    // an empty field list.
                    val fieldErrors = rootNode?.let { flattenErrorNode(it) }.orEmpty()
                    // optString returns an empty string when there is no title, so the message is
                    // never null here.
                    ApiException.Validation(
                        fieldErrors = fieldErrors,
                        message = json.optString("title"),
                        cause = httpException
                    )
                }

                10000 -> {
                    ApiException.InvalidAccessToken(
                        message = json.optString("title"),
                        cause = httpException
                    )
                }
                else -> null
            }
        } catch (e: Exception) {
            // Malformed JSON or a wrong type in the body is swallowed, so the original HTTP error
            // is rethrown.
            null
        }
    }

    private fun parseValidationError(httpException: HttpException): ApiException? {
        val errorBody = httpException.response()?.errorBody()?.string() ?: return null
        return try {
            val json = JSONObject(errorBody)
            val fieldErrors = mutableListOf<FieldError>()

            // Only the first matching layout is used, in the order: errors object, errors array,
            // fields, fieldErrors.
            when {
                // Parse field errors from errors object if present
                json.has("errors") && json.get("errors") is JSONObject -> {
                    val errors = json.getJSONObject("errors")
                    val iterator = errors.keys()
                    while (iterator.hasNext()) {
                        val field = iterator.next()
                        val value = errors.get(field)
                        // Example: {"errors":{"email":["required","","invalid"]}} skips the empty
                        // entry and gives FieldError("email", "required, invalid").
                        val messages = when (value) {
                            is JSONArray -> {
                                (0 until value.length()).mapNotNull { index ->
                                    value.optString(index).takeIf { it.isNotEmpty() }
                                }
                            }
                            is String -> listOf(value)
                            else -> emptyList()
                        }
                        // Fields whose values are all empty, or are neither array nor string, are
                        // dropped.
                        if (messages.isNotEmpty()) {
                            fieldErrors.add(
                                FieldError(
                                    field = field,
                                    message = messages.joinToString(", ")
                                )
                            )
                        }
                    }
                }

                // Parse field errors from errors array if present
                json.has("errors") && json.get("errors") is JSONArray -> {
                    val errors = json.getJSONArray("errors")
                    for (i in 0 until errors.length()) {
                        // Array entries that are not objects are skipped, and both field and
                        // message must be non-empty.
                        val errorObj = errors.optJSONObject(i) ?: continue
                        val field = errorObj.optString("field")
                        val message = errorObj.optString("message")
                        if (field.isNotEmpty() && message.isNotEmpty()) {
                            fieldErrors.add(FieldError(field, message))
                        }
                    }
                }

                // Parse field errors from fields object if present
                json.has("fields") -> {
                    val fields = json.getJSONObject("fields")
                    val iterator = fields.keys()
                    while (iterator.hasNext()) {
                        val field = iterator.next()
                        // optString turns non-string values, such as numbers, into text.
                        val message = fields.optString(field)
                        if (message.isNotEmpty()) {
                            fieldErrors.add(FieldError(field, message))
                        }
                    }
                }
                
                // Fallback: try to parse from fieldErrors array
                json.has("fieldErrors") -> {
                    val errors = json.getJSONArray("fieldErrors")
                    for (i in 0 until errors.length()) {
                        val errorObj = errors.optJSONObject(i) ?: continue
                        val field = errorObj.optString("field")
                        val message = errorObj.optString("message")
                        if (field.isNotEmpty() && message.isNotEmpty()) {
                            fieldErrors.add(FieldError(field, message))
                        }
                    }
                }
            }
            
            // A 422 body with no usable field errors maps to null, so the HttpException is
            // rethrown.
            if (fieldErrors.isNotEmpty()) {
                // The message is the first non-empty of message and title, or else the fixed text.
                ApiException.Validation(
                    fieldErrors = fieldErrors,
                    message = json.optString("message").ifEmpty { json.optString("title") }
                        .ifEmpty { "Validation failed" },
                    cause = httpException
                )
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds the tree recursively. Object keys extend the path with dots, and array items extend
     * it with [index]. Nodes with nothing to report come back as null, so parents drop them.
     */
    private fun buildErrorNode(path: String, element: Any?): ErrorNode? {
        return when (element) {
            is JSONObject -> {
                val children = mutableListOf<ErrorNode>()
                val messages = mutableListOf<String>()
                var hasScalarMessages = false
                val keys = element.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = element.get(key)
                    // Example: path "address" and key "zip" give "address.zip". At the root, the
                    // key alone is the path.
                    val childPath = if (path.isEmpty()) key else "$path.$key"
                    when (value) {
                        is JSONArray -> {
                            // Within one key's array, all strings are grouped into one leaf at the
                            // key's path, placed before the leaves built from nested items. So
                            // {"name":["required","too short"],"items":[{"qty":"bad"}]} flattens
                            // to name: "required, too short" and items[0].qty: "bad".
                            val arrayMessages = mutableListOf<String>()
                            val objectChildren = mutableListOf<ErrorNode>()
                            for (index in 0 until value.length()) {
                                val item = value.opt(index)
                                when (item) {
                                    is String -> {
                                        arrayMessages.add(item)
                                    }
                                    else -> {
                                        val child = buildErrorNode("$childPath[$index]", item)
                                        if (child != null) {
                                            objectChildren.add(child)
                                        }
                                    }
                                }
                            }
                            if (arrayMessages.isNotEmpty()) {
                                children.add(ErrorNode.Leaf(childPath, arrayMessages))
                            }
                            children.addAll(objectChildren)
                        }
                        is JSONObject -> {
                            val childNode = buildErrorNode(childPath, value)
                            if (childNode != null) {
                                children.add(childNode)
                            }
                        }
                        is String -> {
                            // Unlike a top-level string, a string under a key is kept even when
                            // empty.
                            children.add(ErrorNode.Leaf(childPath, listOf(value)))
                        }
                        // JSON nulls under a key add nothing.
                        null, JSONObject.NULL -> {
                            // Ignore null value
                        }
                        else -> {
                            // Numbers and booleans under a key become single text messages.
                            children.add(ErrorNode.Leaf(childPath, listOf(value.toString())))
                        }
                    }
                }

                when {
                    hasScalarMessages && children.isNotEmpty() -> {
                        children.add(0, ErrorNode.Leaf(path, messages))
                        ErrorNode.Branch(path, children)
                    }
                    hasScalarMessages -> {
                        ErrorNode.Leaf(path, messages)
                    }
                    children.isNotEmpty() -> {
                        ErrorNode.Branch(path, children)
                    }
                    else -> null
                }
            }
            is JSONArray -> {
                // An array reached at the root gives children paths like "[0]" with no leading
                // name.
                val children = mutableListOf<ErrorNode>()
                for (index in 0 until element.length()) {
                    val child = buildErrorNode("$path[$index]", element.opt(index))
                    if (child != null) {
                        children.add(child)
                    }
                }
                if (children.isNotEmpty()) {
                    ErrorNode.Branch(path, children)
                } else {
                    null
                }
            }
            is String -> {
                // Empty strings, and strings with no path (a bare string description), produce no
                // node.
                if (element.isNotEmpty() && path.isNotEmpty()) {
                    ErrorNode.Leaf(path, listOf(element))
                } else {
                    null
                }
            }
            is Int, is Long, is Double, is Boolean -> {
                if (path.isNotEmpty()) {
                    ErrorNode.Leaf(path, listOf(element.toString()))
                } else {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * Walks depth-first, so the field errors keep the order of keys and indexes in the JSON, with
     * each leaf's messages joined by ", ".
     */
    private fun flattenErrorNode(node: ErrorNode): List<FieldError> {
        return when (node) {
            is ErrorNode.Leaf -> listOf(
                FieldError(
                    field = node.path,
                    message = node.messages.joinToString(", ")
                )
            )
            is ErrorNode.Branch -> node.children.flatMap { flattenErrorNode(it) }
        }
    }

    /**
     * Leaf holds messages for one path, and Branch holds child nodes in the order they were built.
     */
    private sealed class ErrorNode {
        data class Leaf(val path: String, val messages: List<String>) : ErrorNode()
        data class Branch(val path: String, val children: List<ErrorNode>) : ErrorNode()
    }
}
