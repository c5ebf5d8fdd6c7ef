// Stand-in for the HMS tasks library, which no registry here serves.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
