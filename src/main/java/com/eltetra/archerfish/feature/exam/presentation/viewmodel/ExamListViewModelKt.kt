package com.eltetra.archerfish.feature.exam.presentation.viewmodel

/**
 * Calls [onSuccess] with the non-null value on success,
 * otherwise [onFailure] with the exception.
 */
inline fun <T> Result<T>.fold(
    onSuccess: (T) -> Unit,
    onFailure: (Throwable) -> Unit
) {
    // Exactly one callback runs, and a success holding null throws here.
    if (isSuccess) {
        onSuccess(getOrNull()!!)
    } else {
        onFailure(exceptionOrNull()!!)
    }
}
