/*
 * Hands ViewModelProvider one shared VisitCreateViewModel: the factory is a lazily built singleton
 * that holds a single instance, and create returns that same instance on every call, so the draft
 * outlives any one screen that uses it.
 */
package com.eltetra.archerfish.ui.visit.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlin.LazyThreadSafetyMode

class VisitCreateViewModelFactory private constructor() :
    ViewModelProvider.NewInstanceFactory() {
    var visitCreateViewModel: VisitCreateViewModel? = VisitCreateViewModel()
    companion object {
        val instance: VisitCreateViewModelFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VisitCreateViewModelFactory()
        }
    }
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return modelClass.let {
            // isAssignableFrom also accepts a supertype such as ViewModel itself; any unrelated
            // class throws.
            if (it.isAssignableFrom(VisitCreateViewModel::class.java))
                visitCreateViewModel as T
            else
                throw  IllegalArgumentException("Unknown ViewModel class: ${it.name}")
        }
    }
}
