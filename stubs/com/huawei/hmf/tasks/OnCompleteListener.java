// Stand-in for the HMS tasks library, which no registry here serves.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
