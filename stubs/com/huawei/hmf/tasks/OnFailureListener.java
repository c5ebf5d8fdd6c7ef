// Stand-in for the HMS tasks library, which no registry here serves.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
