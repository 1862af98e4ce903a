/*
 * Holds a single Visit passed between screens; clear drops it.
 */
package com.eltetra.archerfish.ui.visit.viewmodel

import androidx.lifecycle.ViewModel

import com.eltetra.archerfish.entity.Visit

class VisitShareViewModel : ViewModel() {
    var visit: Visit? = null

    override fun onCleared() {
        super.onCleared()
    }

    fun clear() {
        visit = null
    }
}
