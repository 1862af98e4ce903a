/*
 * Hands ViewModelProvider one shared VisitShareViewModel: the lazily built singleton factory holds
 * a single instance and create returns it on every call, so a visit set on one screen can be read
 * on another that uses this factory.
 */
package com.eltetra.archerfish.ui.visit.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlin.LazyThreadSafetyMode

class VisitShareViewModelFactory private constructor() :
    ViewModelProvider.NewInstanceFactory() {
    var visitShareViewModel: VisitShareViewModel? = VisitShareViewModel()
    companion object {
        // SYNCHRONIZED lazy initialization builds only one factory, even when several threads
        // reach it first at the same time.
        val instance: VisitShareViewModelFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VisitShareViewModelFactory()
        }
    }
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return modelClass.let {
            if (it.isAssignableFrom(VisitShareViewModel::class.java))
                visitShareViewModel as T
            else
                throw  IllegalArgumentException("Unknown ViewModel class: ${it.name}")
        }
    }
}
