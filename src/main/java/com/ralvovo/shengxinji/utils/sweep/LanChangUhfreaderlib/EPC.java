/*
 * Serializable record of one tag EPC with an id and a read count; toString renders it as EPC
 * [id=..., epc=..., count=...].
 */
package com.ralvovo.shengxinji.utils.sweep.LanChangUhfreaderlib;

import text.TextHelpers;

import java.io.Serializable;

public class EPC implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 357428537916628601L;
    //编号
    private int id;
    //epc
    private String epc;
    //读取次数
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
        StringBuilder builder = TextHelpers.newBuilder("EPC [id=")
                .append(id).append(", epc=").append(epc).append(", count=");
        return TextHelpers.appendIntThenString(builder, count, "]");
    }

}
