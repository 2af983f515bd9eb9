/*
 * Mutable holder for one tag's EPC string, a numeric id and a read count; UHF007.addToList finds
 * entries by EPC and raises the count on each repeat read.
 */
package com.daltavel.uhf.UHF7;

public class EPC {
    /**
     * addToList never sets id, so entries it creates keep 0.
     */
    private int id;
    private String epc;
    private int count;

    public int getCount() {
        return count;
    }

    public String getEpc() {
        return epc;
    }

    public int getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEpc(String epc) {
        this.epc = epc;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("EPC [id=").append(id)
                .append(", epc=").append(epc).append(", count=")
                .append(count).append("]").toString();
    }
}
