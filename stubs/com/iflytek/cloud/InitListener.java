// Stand-in for iFlytek MSC's init callback (com.iflytek.cloud), the cloud speech service.
package com.iflytek.cloud;

public interface InitListener {

    /**
     * @param code 0 means success.
     */
    void onInit(int code);
}
