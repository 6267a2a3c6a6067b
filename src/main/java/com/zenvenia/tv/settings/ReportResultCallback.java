/*
 * Tells the user the result of a problem-report request with a toast.
 */
package com.zenvenia.tv.settings;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.util.ToastHelper;
import com.zenvenia.tv2.R;

class ReportResultCallback implements CallbackRequest {

    final ReportFragment fragment;

    ReportResultCallback(ReportFragment reportFragment) {
        fragment = reportFragment;
    }

    /**
     * A failed request shows no toast at all.
     */
    public String requestFail(int type, String error, String param,
                              int extra) {
        return null;
    }

    public String requestSuccess(int type, String param, int extra) {

        // The request succeeding is not enough: the success toast appears only if the repository's
        // dataReady flag is set, otherwise the failure message is shown.
        if (ContentRepository.getInstance(fragment.getActivity()).dataReady) {
            ToastHelper.makeToast(fragment.getActivity(), R.string.submit_success)
                    .show();
        } else {
            ToastHelper.makeToast(fragment.getActivity(), R.string.submit_fail)
                    .show();
        }

        return null;
    }
}
