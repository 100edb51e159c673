/* Stand-in for the SDK's redemption-code listener. */
package com.zeus.cdkey.api;

public interface OnUseCdKeyListener {
    void onSuccess(String code);

    void onFailed(int code, String reason);
}
