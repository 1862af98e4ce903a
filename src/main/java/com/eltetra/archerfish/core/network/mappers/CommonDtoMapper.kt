package com.eltetra.archerfish.core.network.mappers

import com.eltetra.archerfish.core.network.models.AddressDto
import com.eltetra.archerfish.core.network.models.AppConfigDataDto
import com.eltetra.archerfish.core.network.models.AppConfigDto
import com.eltetra.archerfish.core.network.models.UnitDto
import com.eltetra.archerfish.core.network.models.VitalItemSortDto
import com.eltetra.archerfish.entity.Address
import com.eltetra.archerfish.entity.AppConfig
import com.eltetra.archerfish.entity.VitalRiskRange
import com.eltetra.archerfish.entity.VitalUnit
import com.eltetra.archerfish.feature.vitals.data.remote.models.VitalRangeDataDto
import com.eltetra.archerfish.feature.vitals.data.remote.models.VitalRangeDto
import com.eltetra.archerfish.feature.vitals.data.remote.models.VitalThresholdDto

object CommonDtoMapper {

    fun AddressDto.toDomain(): Address = Address().apply {
        this.addr = this@toDomain.address
        this.city = this@toDomain.city
        this.state = this@toDomain.state
        this.country = this@toDomain.country
        this.zipcode = this@toDomain.zipCode
    }

    fun AppConfigDto.toDomain(): AppConfig = AppConfig().apply {
        this.data = this@toDomain.data.toDomain()
        this.version = this@toDomain.version
    }

    fun AppConfigDataDto.toDomain(): AppConfig.AppConfigData = AppConfig.AppConfigData().apply {
        this.vital_item_sort = this@toDomain.vitalItemSort.toDomain()
    }

    fun VitalItemSortDto.toDomain(): AppConfig.VitalItemSort = AppConfig.VitalItemSort().apply {
        this.others = this@toDomain.others
        this.preferred = this@toDomain.preferred
    }

    /**
     * heartRate and oxygenSaturation on the DTO are never read, so a UnitDto mapped to VitalUnit
     * and back comes out with both set to null.
     */
    fun UnitDto.toDomain(): VitalUnit = VitalUnit().apply {
        this.blood_pressure = this@toDomain.bloodPressure
        this.blood_sugar = this@toDomain.bloodSugar
        this.height = this@toDomain.height
        this.temperature = this@toDomain.temperature
        this.weight = this@toDomain.weight
    }

    /**
     * Flattens the DTO's data wrapper by reading each threshold from data and placing it directly
     * on the entity. VitalRiskRange.toDto rebuilds that wrapper.
     */
    fun VitalRangeDto.toDomain(): VitalRiskRange = VitalRiskRange().apply {
        this.blood_pressure_diastolic = this@toDomain.data.bloodPressureDiastolic.toDomain()
        this.blood_pressure_systolic = this@toDomain.data.bloodPressureSystolic.toDomain()
        this.blood_sugar_fasting = this@toDomain.data.bloodSugarFasting.toDomain()
        this.blood_sugar_nonfasting = this@toDomain.data.bloodSugarNonfasting.toDomain()
        this.dyspnea = this@toDomain.data.dyspnea.toDomain()
        this.heart_rate = this@toDomain.data.heartRate.toDomain()
        this.oxygen_saturation = this@toDomain.data.oxygenSaturation.toDomain()
        this.pain = this@toDomain.data.pain.toDomain()
        this.temperature = this@toDomain.data.temperature.toDomain()
        this.weight = this@toDomain.data.weight.toDomain()
        this.version = this@toDomain.version
    }

    /**
     * Narrowing to Float can lose precision, so a round trip through toDto need not return the
     * original value: 0.1 comes back as 0.10000000149011612.
     */
    fun VitalThresholdDto.toDomain(): VitalRiskRange.MaxMin = VitalRiskRange.MaxMin().apply {
        this.lowrisk_high = this@toDomain.lowRiskHigh.toFloat()
        this.lowrisk_low = this@toDomain.lowRiskLow.toFloat()
        this.normal_high = this@toDomain.normalHigh.toFloat()
        this.normal_low = this@toDomain.normalLow.toFloat()
    }

    fun Address.toDto(): AddressDto = AddressDto(
        address = this.addr,
        city = this.city,
        state = this.state,
        country = this.country,
        zipCode = this.zipcode
    )

    fun AppConfig.toDto(): AppConfigDto = AppConfigDto(
        data = this.data.toDto(),
        version = this.version
    )

    fun AppConfig.AppConfigData.toDto(): AppConfigDataDto = AppConfigDataDto(
        vitalItemSort = this.vital_item_sort.toDto()
    )

    fun AppConfig.VitalItemSort.toDto(): VitalItemSortDto = VitalItemSortDto(
        others = this.others,
        preferred = this.preferred
    )

    fun VitalUnit.toDto(): UnitDto = UnitDto(
        bloodPressure = this.blood_pressure,
        bloodSugar = this.blood_sugar,
        heartRate = null, // VitalUnit entity has no heart_rate unit
        height = this.height,
        oxygenSaturation = null, // VitalUnit entity has no SPO2 unit
        temperature = this.temperature,
        weight = this.weight
    )

    fun VitalRiskRange.toDto(): VitalRangeDto = VitalRangeDto(
        data = VitalRangeDataDto(
            bloodPressureDiastolic = this.blood_pressure_diastolic.toDto(),
            bloodPressureSystolic = this.blood_pressure_systolic.toDto(),
            bloodSugarFasting = this.blood_sugar_fasting.toDto(),
            bloodSugarNonfasting = this.blood_sugar_nonfasting.toDto(),
            dyspnea = this.dyspnea.toDto(),
            heartRate = this.heart_rate.toDto(),
            oxygenSaturation = this.oxygen_saturation.toDto(),
            pain = this.pain.toDto(),
            temperature = this.temperature.toDto(),
            weight = this.weight.toDto()
        ),
        version = this.version
    )

    fun VitalRiskRange.MaxMin.toDto(): VitalThresholdDto = VitalThresholdDto(
        lowRiskHigh = this.lowrisk_high.toDouble(),
        lowRiskLow = this.lowrisk_low.toDouble(),
        normalHigh = this.normal_high.toDouble(),
        normalLow = this.normal_low.toDouble()
    )
}
