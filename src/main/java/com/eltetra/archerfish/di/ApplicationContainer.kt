/*
 * Holds the app's dependency containers, each built lazily on first access; the auth and exam
 * containers share the one CoreContainer, so building either also builds it.
 */
package com.eltetra.archerfish.di

import android.content.Context

import com.eltetra.archerfish.core.di.CoreContainer
import com.eltetra.archerfish.feature.app.di.AppFeatureContainer
import com.eltetra.archerfish.feature.auth.di.AuthFeatureContainer
import com.eltetra.archerfish.feature.exam.di.ExamFeatureContainer

class ApplicationContainer(context: Context) {

    val coreContainer by lazy { CoreContainer(context) }

    val appFeatureContainer by lazy { AppFeatureContainer(context) }
    val authFeatureContainer by lazy { AuthFeatureContainer(coreContainer) }
    val examFeatureContainer by lazy { ExamFeatureContainer(coreContainer) }
}
