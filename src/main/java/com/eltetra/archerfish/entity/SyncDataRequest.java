/*
 * Carries a sync batch: VitalModel records to add and Integer ids to remove.
 */
package com.eltetra.archerfish.entity;

import com.eltetra.archerfish.entity.VitalModel.VitalModel;

public class SyncDataRequest {
    public VitalModel[] add;
    public Integer[] remove;
}
