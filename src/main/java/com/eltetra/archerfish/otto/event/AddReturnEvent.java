/*
 * Bus event carrying a list of VitalModel entries together with a job id. Both fields are public
 * and mutable.
 */
package com.eltetra.archerfish.otto.event;

import com.eltetra.archerfish.entity.VitalModel.VitalModel;

import java.util.List;

public class AddReturnEvent {
    public List<VitalModel> vitalModelList;
    public long jobId;

    public AddReturnEvent(List<VitalModel> vitalModelList, long jobId) {
        this.vitalModelList = vitalModelList;
        this.jobId = jobId;
    }
}
