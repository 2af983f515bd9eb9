// Stand-in for the rscja device API's read result (com.rscja.deviceapi.entity.SimpleRFIDEntity), which
// no registry serves: the data the RFIDWithUHF stand-in read. Called members only.
package com.rscja.deviceapi.entity;

public class SimpleRFIDEntity {
    private final String data;

    public SimpleRFIDEntity(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
