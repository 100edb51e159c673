/* Stand-in for the SDK's privacy-consent listener. */
package com.zeus.policy.api;

public interface OnPrivacyPolicyListener {
    void onAccept();

    void onRefuse();
}
