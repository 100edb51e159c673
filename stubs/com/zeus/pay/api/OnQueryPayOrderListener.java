/* Stand-in for the SDK's listener for the query of unfinished orders. */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

import java.util.List;

public interface OnQueryPayOrderListener {
    void onQuerySuccess(List<PayOrderInfo> orderInfos);

    void onQueryFailed(int code, String message);
}
