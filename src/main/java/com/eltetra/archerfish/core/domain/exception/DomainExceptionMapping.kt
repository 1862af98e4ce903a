@file:JvmName("DomainExceptionKt")

package com.eltetra.archerfish.core.domain.exception

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.network.exception.ApiException
import retrofit2.HttpException
import java.io.FileNotFoundException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * A single file-level logger shared by every mapping call, tagged with the DomainException class
 * name.
 */
private val logger= Logger(
    DomainException::class.simpleName
    ,true
)
fun Throwable.toDomainException(): DomainException {
    // Logs the raw throwable before mapping; the mapped result is logged again before returning,
    // so both appear for one failure.
    logger.e(this.toString())
    // When takes the first matching branch, so a throwable that fits an earlier type never reaches
    // a later one. ApiException.Validation keeps its own cause rather than itself, while
    // InvalidAccessToken is kept as the cause.
    val exception= when (this) {
        is HttpException -> fromHttpException(this)
        is IOException -> fromIoException(this)
        is ApiException.Validation -> DomainException.Validation(
            fieldErrors = this.fieldErrors,
            message = this.message,
            cause = this.cause
        )
        is ApiException.InvalidAccessToken -> DomainException.Unauthorized(
            message = this.message,
            cause = this
        )
        is IllegalArgumentException -> DomainException.Internal(
            message = "Invalid argument",
            cause = this
        )

        is IllegalStateException -> DomainException.Internal(
            message = "Invalid state",
            cause = this
        )

        is SecurityException -> DomainException.Permission(
            message = "Permission denied",
            cause = this
        )
        else -> DomainException.Unknown(this)
    }
    logger.e(exception.toString())
    return exception
}

private fun fromHttpException(httpException: HttpException): DomainException {
    val code = httpException.code()
    
    // Specific codes are tested before the 4xx range. For example, 404 gives "Resource not found",
    // 418 falls through to "Request failed: …", 503 gives "Server error: 503", and a code outside
    // 400..599 such as 302 becomes Unknown.
    return when {
        // Both 400 and 422 map to Validation with no field errors. message() here is the HTTP
        // status text, whereas the later branches use the exception's own message property.
        code == 400 || code == 422 -> DomainException.Validation(
            message = "Invalid request: ${httpException.message()}",
            cause = httpException
            , fieldErrors = emptyList()
        )
        code == 401 -> DomainException.Unauthorized(
            message = httpException.message,
            cause = httpException
        )
        code == 403 -> DomainException.Permission(
            message = httpException.message,
            cause = httpException
        )
        code == 404 -> DomainException.Business(
            message = "Resource not found",
            cause = httpException
        )
        code == 405 -> DomainException.Business(
            message = "Method not allowed",
            cause = httpException
        )
        code == 409 -> DomainException.Business(
            message = "Conflict",
            cause = httpException
        )
        code == 410 -> DomainException.Business(
            message = "Resource gone",
            cause = httpException
        )
        code == 412 -> DomainException.Business(
            message = "The resource was modified by another user. Please refresh and try again.",
            cause = httpException
        )
        code == 429 -> DomainException.Business(
            message = "Too many requests. Please try again later.",
            cause = httpException
        )
        // Catches every remaining 4xx code not matched above.
        code in 400..499 -> DomainException.Business(
            message = "Request failed: ${httpException.message}",
            cause = httpException
        )
        code in 500..599 -> DomainException.Server(
            message = "Server error: ${httpException.code()}",
            cause = httpException
        )
        else -> DomainException.Unknown(httpException)
    }
}

private fun fromIoException(ioException: IOException): DomainException {
    return when (ioException) {
        is SocketTimeoutException -> DomainException.Network(
            message = "Connection timeout",
            cause = ioException
        )

        is UnknownHostException -> DomainException.Network(
            message = "No internet connection",
            cause = ioException
        )

        is ConnectException -> DomainException.Network(
            message = "Unable to connect to server",
            cause = ioException
        )

        is SSLException -> DomainException.Network(
            message = "Security error - unable to establish secure connection",
            cause = ioException
        )

        is FileNotFoundException -> {
            // This could be a database file issue
            if (ioException.message?.contains("database") == true ||
                ioException.message?.contains("db") == true
            ) {
                // The checks are case-sensitive substring matches, so a path like "/data/app.db"
                // counts as a database file, but "DB" does not.
                DomainException.Database(
                    message = "Database file not found",
                    cause = ioException
                )
            } else {
                // Any other missing file is treated as an internal error, with the exception
                // message embedded in the text.
                DomainException.Internal(
                    message = "File not found: ${ioException.message}",
                    cause = ioException
                )
            }
        }

        else -> {
            // Check for database-related IOExceptions
            val exceptionClass = ioException::class.simpleName
            val message = ioException.message

            // Heuristic classification for IOExceptions not matched by subclass; all tests are
            // case-sensitive. A message containing both "database" and "No space left" takes the
            // first branch and keeps the raw message. Anything left over defaults to Network,
            // using the message or "Network error".
            when {
                exceptionClass?.contains("SQLite") == true ||
                        exceptionClass?.contains("Database") == true ||
                        message?.contains("database") == true ||
                        message?.contains("sqlite") == true ||
                        message?.contains("disk I/O error") == true -> {

                    // Uses the original message when present and "Database error" only when it is
                    // null.
                    DomainException.Database(
                        message = message ?: "Database error",
                        cause = ioException
                    )
                }

                // Treats a full disk as a Database failure with a fixed message.
                message?.contains("No space left") == true -> {
                    DomainException.Database(
                        message = "Storage space full",
                        cause = ioException
                    )
                }

                else -> DomainException.Network(
                    message = message ?: "Network error",
                    cause = ioException
                )
            }
        }
    }
}
