package com.eltetra.archerfish.data.dbentity;

/**
 * Server id of a message read here, kept until the server has been told.
 */
public class ReadMessageIDModel {

    public Long id;

    public ReadMessageIDModel() {
    }

    public ReadMessageIDModel(Long id) {
        this.id = id;
    }
}
