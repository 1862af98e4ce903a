/*
 * Declares an empty activity class that has no members or behavior.
 */
package com.eltetra.archerfish.feature.exam.presentation.ui

class ExamViewCardActivity
