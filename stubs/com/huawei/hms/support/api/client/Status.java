// Stand-in for the HMS SDK, which no registry here serves: a status code that fits in a Bundle.
package com.huawei.hms.support.api.client;

import java.io.Serializable;

public class Status implements Serializable {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
