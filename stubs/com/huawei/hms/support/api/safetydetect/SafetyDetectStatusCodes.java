// Stand-in for the HMS Safety Detect SDK, which no registry here serves.
package com.huawei.hms.support.api.safetydetect;

import com.huawei.hms.common.api.CommonStatusCodes;

public class SafetyDetectStatusCodes extends CommonStatusCodes {
}
