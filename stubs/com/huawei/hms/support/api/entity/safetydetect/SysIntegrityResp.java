// Stand-in for the HMS Safety Detect SDK, which no registry here serves.
package com.huawei.hms.support.api.entity.safetydetect;

public class SysIntegrityResp {
    private final String result;

    public SysIntegrityResp(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
