package com.eltetra.archerfish.feature.exam.data.remote.models

/**
 * 檢查報告內容的基礎類別
 */
sealed class ReportDataDto
