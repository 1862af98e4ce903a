/*
 * Holds a task-alarm sync reply: additions acknowledged with a time, id and uuid, and
 * TaskAlarmRequest records to sync.
 */
package com.eltetra.archerfish.entity;

import java.util.List;

public class SyncTaskAlarmResponse {

    public List<AddResponse> add;
    public List<TaskAlarmRequest> sync;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SyncTaskAlarmDResponse{");
        sb.append("add=").append(add);
        sb.append(", sync=").append(sync);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Shares its name with SyncDataResponse.AddResponse but stores id as a Long. The two are
     * distinct types, so an import must name the right one.
     */
    public static class AddResponse {

        public Double create_time;
        public Long id;
        public String uuid;

        public AddResponse(Double create_time, Long id, String uuid) {
            this.create_time = create_time;
            this.id = id;
            this.uuid = uuid;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("AddResponse{");
            sb.append("create_time=").append(create_time);
            sb.append(", id=").append(id);
            sb.append(", uuid='").append(uuid).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
