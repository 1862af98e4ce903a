package com.eltetra.archerfish.feature.auth.data.remote.models

/**
 * Reply of GET logout; its body is discarded, so no field is read.
 */
class LogoutResponseDto
