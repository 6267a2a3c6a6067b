/*
 * Fragment base that keeps resumed true between onResume and onPause, setting or clearing it
 * before calling super.
 */
package com.zenvenia.tv.settings;

import android.support.v4.app.Fragment;

public class ResumeStateFragment extends Fragment {
    protected boolean resumed = false;

    @Override
    public void onPause() {
        this.resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        this.resumed = true;
        super.onResume();
    }
}
