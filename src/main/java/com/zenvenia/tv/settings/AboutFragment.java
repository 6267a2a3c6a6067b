/*
 * Shows the app's version name on the about page: onCreateView inflates the layout, keeps the
 * version TextView and fills it at once through showVersion.
 */
package com.zenvenia.tv.settings;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvenia.tv2.R;

public class AboutFragment extends ResumeStateFragment {
    private TextView versionText;

    private void showVersion() {
        try {
            final PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionText.setText(packageInfo.versionName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override()
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.layout_fragment_about, viewGroup, false);
        versionText = view.findViewById(R.id.tv_version);
        showVersion();
        return view;
    }
}
