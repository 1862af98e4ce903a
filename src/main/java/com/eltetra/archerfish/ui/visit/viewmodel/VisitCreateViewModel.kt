/*
 * Holds the draft of a visit being created as plain mutable properties that screens read and write
 * directly: group, doctor, title, locations and their symptoms, description, vitals keyed by name,
 * picture string pairs, expiry and an optional visit it follows up.
 */
package com.eltetra.archerfish.ui.visit.viewmodel

import androidx.lifecycle.ViewModel

import com.eltetra.archerfish.data.dbentity.DataModel
import com.eltetra.archerfish.entity.SimpleDoctorProfile
import com.eltetra.archerfish.entity.Visit

class VisitCreateViewModel : ViewModel() {
    var group_id: Long? = null
    var doctorProfile: SimpleDoctorProfile? = null
    var title: String? = null
    var location = mutableListOf<String>()
    var locationSymptoms = mutableListOf<String>()
    var description: String? = null
    var vitalList = mutableMapOf<String, DataModel>()
    var picList = mutableListOf<Pair<String, String>>()
    var expireTime: Long? = null
    var followup: Visit? = null

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Resets every field, and empties the collections in place so any code still holding a
     * reference to them sees them empty.
     */
    fun clear() {
        group_id = null
        doctorProfile = null
        title = null
        location.clear()
        locationSymptoms.clear()
        description = null
        vitalList.clear()
        picList.clear()
        expireTime = null
        followup = null
    }
}
