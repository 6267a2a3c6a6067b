/*
 * Click handler for the adult-setting popup. It stores the first subscription and its user id on
 * the fragment, then, by clicked row and current setting, either opens the password check or sends
 * the settings adult request with a PropertyCallback. After every click, logged in or not, it
 * rebuilds the settings adapter, restores the selection to the row given at construction and
 * closes the popup.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.ToastHelper;
import com.zenvenia.tv2.R;

class PropertyItemClickListener implements AdapterView.OnItemClickListener {
	final GeneralSettingsFragment fragment;
	private final int position;

	PropertyItemClickListener(GeneralSettingsFragment paramGeneralSettingsFragment,	int paramInt) {
		fragment = paramGeneralSettingsFragment;
		position = paramInt;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		String adultUrl;
		if ((ContentRepository.subscriptions != null)
				&& (ContentRepository.subscriptions.size() > 0)) {
			// Later code reads fragment.subscription and fragment.userId, so both are refreshed on
			// each click.
			fragment.subscription = ContentRepository.subscriptions.get(0);
			if (fragment.subscription != null) {
				fragment.userId = fragment.subscription.getUserId();
				// Row 0 while the setting is not "ON" asks for the password. Row 1 while it is
				// "ON" sends the request directly. requestPending blocks a second request until
				// PropertyCallback clears it.
				if ((paramInt == 0)
						&& (!fragment.subscription.getAdultSetting().equalsIgnoreCase("ON") )){
							// Any other combination of row and setting, such as row 0 while "ON",
							// sends nothing.
							fragment.checkPassword();
						} else if ((paramInt == 1)
						&& (fragment.subscription.getAdultSetting()
								.equalsIgnoreCase("ON"))
						&& (!fragment.requestPending)) {
					fragment.requestPending = true;
					adultUrl = ApiConfig.buildSettingsAdultUrl(fragment.getActivity(),
							null, fragment.userId);
					ContentRepository.getInstance(fragment.getActivity()).fetchData(adultUrl, 0x10, null,
							new PropertyCallback(this,position), -1);
					Toast.makeText(fragment.getActivity(), "please wait!",0).show();
				}
			}
		} else
			ToastHelper.makeToast(fragment.getActivity(),"please login frist!");
		// The rows are rebuilt at once from buildSettingItems; PropertyCallback refreshes the row
		// again once the request answers.
		fragment.adapter = new SimpleAdapter(fragment.getActivity(),fragment.buildSettingItems(), 
				R.layout.general_settings_item, new String[] {"propertyName", "property" },new int[] { R.id.tv_property_name, R.id.tv_property });
		fragment.listView.setAdapter(fragment.adapter);
		fragment.listView.setSelection(position);
		fragment.popupWindow.dismiss();
	}
}
