/*
 * Holds a sync reply in three lists: acknowledgements for added records, full VitalModel records
 * to sync, and acknowledgements for deletions. Each acknowledgement pairs an Integer id with a
 * time stored as a Double, plus a uuid for additions or a type string for deletions.
 */
package com.eltetra.archerfish.entity;

import com.eltetra.archerfish.entity.VitalModel.VitalModel;

import java.util.List;

public class SyncDataResponse {

    public List<AddResponse> add;
    public List<VitalModel> sync;
    public List<DeleteResponse> delete;

    /**
     * Prints delete before sync, which is not the field order. A null list prints as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SyncDataResponse{");
        sb.append("add=").append(add);
        sb.append(", delete=").append(delete);
        sb.append(", sync=").append(sync);
        sb.append('}');
        return sb.toString();
    }

    public static class DeleteResponse {
        public Double delete_time;
        public Integer id;
        public String type;

        /**
         * Takes type before id, which is not the field order. Mixing up the String and Integer
         * arguments would not compile, but the order matters when reading calls.
         */
        public DeleteResponse(Double delete_time, String type, Integer id) {
            this.delete_time = delete_time;
            this.id = id;
            this.type = type;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("DeleteResponse{");
            sb.append("delete_time=").append(delete_time);
            sb.append(", id=").append(id);
            sb.append(", type='").append(type).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    public static class AddResponse {

        public Double create_time;
        public Integer id;
        public String uuid;

        /**
         * Takes create_time, id and uuid in field order. id here is an Integer.
         */
        public AddResponse(Double create_time, Integer id, String uuid) {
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
