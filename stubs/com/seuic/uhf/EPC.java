// Stand-in for the Seuic UHF library's EPC (no registry serves it): one tag seen by an inventory,
// with how often it was read. Called members only.
package com.seuic.uhf;

public class EPC {
    public int count;
    private final String id;

    public EPC(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
