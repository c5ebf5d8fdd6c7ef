// Stand-in for the HMS SDK, which no registry here serves: names of the status codes it reports.
package com.huawei.hms.common.api;

public class CommonStatusCodes {
    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case 0:
                return "SUCCESS";
            case 1:
                return "SERVICE_MISSING";
            case 3:
                return "SERVICE_DISABLED";
            case 13:
                return "ERROR";
            case 15:
                return "TIMEOUT";
            default:
                return "unknown status code: " + statusCode;
        }
    }
}
