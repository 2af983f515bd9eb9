package com.ralvovo.shengxinji.httpBean;

import java.io.Serializable;

/**
 * Serializable version-check response envelope with a status, a message and a VersionDataMode
 * payload.
 */
public class VersionMode implements Serializable {

    /**
     * Keep the capitalised field names; renaming them would change the names any field-based
     * serializer sees.
     */
    private String Status;
    private String Message;
    private VersionDataMode Data;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public VersionDataMode getData() {
        return Data;
    }

    public void setData(VersionDataMode data) {
        Data = data;
    }
}
