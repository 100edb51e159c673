/* Stand-in for the SDK's privacy consent: a dialog, and the answer kept in SharedPreferences. */
package com.zeus.policy.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zeus.core.api.ZeusPlatform;

public class ZeusPrivacyPolicy {
    private static final ZeusPrivacyPolicy INSTANCE = new ZeusPrivacyPolicy();

    public static ZeusPrivacyPolicy getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences consent() {
        return ZeusPlatform.getInstance().getActivity().getSharedPreferences("zeus_privacy", Context.MODE_PRIVATE);
    }

    public boolean isAgreePolicy() {
        return consent().getBoolean("agreed", false);
    }

    public void showPrivacyPolicy(Activity activity, OnPrivacyPolicyListener listener) {
        Log.i("ZeusPrivacyPolicy", "showPrivacyPolicy: Agree or Refuse");
        new AlertDialog.Builder(activity)
                .setTitle("Privacy policy")
                .setMessage("Agree to the privacy policy and the terms to play.")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> {
                    consent().edit().putBoolean("agreed", true).apply();
                    listener.onAccept();
                })
                .setNegativeButton("Refuse", (dialog, which) -> listener.onRefuse())
                .show();
    }
}
