/*
 * Account settings screen that shows a list of subscription and device details and two QR codes:
 * an app download link, and the user code joined with the MAC address. It also has a field where
 * the user enters a code and connects. All account data comes from the first entry of
 * ContentRepository.subscriptions: buildInfoRows builds the list rows and refreshQrCodes draws the
 * images. onCreateView must run first because it creates the views and the Handler. After that,
 * onResume reloads the stored code and the QR codes, and any message sent to handler rebuilds the
 * list and QR codes while the fragment is resumed. Connecting forwards the typed code to the
 * IFCallback set by the host.
 */
package com.zenvenia.tv.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.imple.IFCallback;
import com.zenvenia.tv.model.UserInfo;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.util.MacAddress;
import com.zenvenia.tv.util.QrCode;
import com.zenvenia.tv.util.ToastHelper;
import com.zenvenia.tv2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSettingsFragment extends ResumeStateFragment implements
        Handler.Callback, View.OnClickListener, View.OnFocusChangeListener
{

	private ListView settingsList;

	private Button connectButton;

	private EditText userCodeInput;

	/**
	 * Receiver for the connect action; while it is null, the connect button does nothing.
	 */
	private IFCallback callback;

	/**
	 * Holds the last text read from the input; it is not what refreshQrCodes encodes.
	 */
	private String userCode;

	RelativeLayout userCodeRow;

	SimpleAdapter infoAdapter;

	ImageView userQrImage;

	ImageView downloadQrImage;

	/**
	 * Created in onCreateView with this fragment as its callback, so it stays null until the view
	 * exists; every message it receives goes to handleMessage.
	 */
	public Handler handler;

	TextView downloadInfoText;

	TextView qrInfoText;

	/**
	 * Builds rows for SimpleAdapter, each a map whose "propertyName" and "property" keys feed the
	 * two text views of settings_item. With a first subscription, the rows are package,
	 * brand-dependent date rows, status, user id, MAC and serial number; without one, only MAC and
	 * serial number.
	 */
	private List<? extends Map<String, ?>> buildInfoRows ()
	{
		List<Map<String, String>> rows = new ArrayList<Map<String, String>> ();

		if (ContentRepository.subscriptions != null
				&& ContentRepository.subscriptions.size () > 0)
		{
			UserInfo subscription = ContentRepository.subscriptions.get (0);
			if (subscription != null)
			{
				DebugLog.debug ("devinfo", " minfos.getPackage() = "
						+ subscription.getPackageName ());

				Map<String, String> info = new HashMap<String, String> ();

				info.put ("propertyName", getString(R.string.mpackage));
				info.put ("property", subscription.getPackageName ());
				rows.add (info);

				// Brand tests here use case-sensitive contains, unlike the equalsIgnoreCase checks
				// elsewhere. For example, a brand containing LEXUZNET or HighTV gets 5 rows in
				// total, one containing NEMO gets 6 with the start date only, and any other brand
				// gets 7 with duration and start/expire.
				if (!(Build.BRAND.contains("LEXUZNET") || Build.BRAND.contains("HighTV")))
				{
					if (Build.BRAND.contains("NEMO"))
					{
						info = new HashMap<String, String> ();
						info.put ("propertyName", getString(R.string.start));
						info.put ("property", subscription.getStartDate ());
						rows.add (info);
					}
					else
					{

						info = new HashMap<String, String> ();
						info.put ("propertyName", getString(R.string.duration));
						// Duration is the month count, a space, then the months string, for
						// example 12 becomes "12 " followed by that string.
						info.put ("property", subscription.getMonths () + " "
								+ getString(R.string.months));
						rows.add (info);

						info = new HashMap<String, String> ();
						info.put ("propertyName", getString(R.string.start) + " & " + getString(R.string.expire_date));
						info.put ("property", subscription.getStartDate () + "/"
								+ subscription.getExpireDate ());

						rows.add (info);
					}
				}

				info = new HashMap<String, String> ();
				info.put ("propertyName", getString(R.string.status));
				info.put ("property", subscription.getStatus ());
				rows.add (info);

				info = new HashMap<String, String> ();
				info.put ("propertyName", getString(R.string.user_id));
				info.put ("property", subscription.getUserId ());
				rows.add (info);

				info = new HashMap<String, String> ();
				info.put ("propertyName", getString(R.string.mac_id));
				info.put ("property", MacAddress.getMacAddress ());
				rows.add (info);

				info = new HashMap<String, String> ();
				info.put ("propertyName", getString(R.string.sn));
				info.put ("property", ApiConfig.getSerialNumber (getActivity ()));
				rows.add (info);

				// Returning here keeps the MAC and serial rows below from being added a second
				// time.
				return rows;
			}
		}

		Map<String, String> info = new HashMap<String, String> ();
		info.put ("propertyName", getString(R.string.mac_id));
		info.put ("property", MacAddress.getMacAddress ());
		rows.add (info);

		info = new HashMap<String, String> ();
		info.put ("propertyName", getString(R.string.sn));
		info.put ("property", ApiConfig.getSerialNumber (getActivity ()));
		rows.add (info);

		return rows;
	}

	/**
	 * Sets both QR images, so it needs the image views from onCreateView. The download QR always
	 * gets a brand-selected link. The user QR is replaced only when the first subscription has a
	 * non-empty user code; otherwise the image keeps whatever it showed before.
	 */
	public void refreshQrCodes ()
	{
		DebugLog.debug ("tvapp",
				"setqr ControlHttp.mListLogin.size() = "
						+ ContentRepository.subscriptions.size ());
		
		String downloadUrl = null;
		// The brand match ignores case but not spaces, and any unmatched brand gets the default
		// link.
		if (Build.BRAND.equalsIgnoreCase ("NEMO"))
		{
			downloadUrl = "http://ftp.brand-a.example/player-hd.apk";
		}
		else if (Build.BRAND.equalsIgnoreCase ("PinguimTv"))
		{
			downloadUrl = "http://files.apps.example/apps/player-b.apk";
		}
		else
		{
			downloadUrl = "http://files.apps.example/apps/player.apk";
		}

		if(downloadUrl != null)
		{
			Bitmap qrBitmap = QrCode.generate(downloadUrl);
			DebugLog.debug ("tvapp",
					"setqr bitmap =  " + qrBitmap);

			downloadQrImage.setImageBitmap(qrBitmap);

		}

		if (ContentRepository.subscriptions != null
				&& ContentRepository.subscriptions.size () > 0
				&& ContentRepository.subscriptions.get(0).getUserCode() != null
				&& ContentRepository.subscriptions.get(0).getUserCode()
						.length () > 0)
		{
			// This local userCode shadows the field, which stays unchanged here.
			String userCode = ContentRepository.subscriptions.get(0)
					.getUserCode();

			// The encoded text is the code followed directly by the MAC address, with no
			// separator.
			Bitmap userQrBitmap = QrCode.generate(userCode + MacAddress.getMacAddress());
			DebugLog.debug ("tvapp", "setqr bitmap =  " + userQrBitmap);
			userQrImage.setImageBitmap (userQrBitmap);
		}

	}

	public void setCallback (IFCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public boolean handleMessage (Message msg)
	{
		// update customer info
		DebugLog.debug ("tvapp", "usersettings handleMessage");

		// Rebuilds the adapter from fresh rows and redraws the QR codes only while the inherited
		// resumed flag is set; messages that arrive otherwise are dropped, not deferred. Returning
		// false lets the Handler's own handleMessage run as well.
		if (resumed)
		{

			infoAdapter = new SimpleAdapter (getActivity (), buildInfoRows (),
					R.layout.settings_item, new String[]
						{ "propertyName", "property" }, new int[]
						{ R.id.tv_property_name, R.id.tv_property });

			settingsList.setAdapter (infoAdapter);

			refreshQrCodes();


		}

		return false;
	}

	@Override
	public void onClick (View v)
	{

		switch (v.getId ())
		{
			// Clicking the row around the input moves focus into the input and opens the soft
			// keyboard. Turning off duplicate parent state stops the input taking its drawable
			// state from the row, and onFocusChange turns it back on when focus leaves.
			case R.id.tv_usr_pwd_handle:
			{
				userCodeInput.setDuplicateParentStateEnabled(false);

				userCode = userCodeInput.getText().toString();
				userCodeInput.requestFocusFromTouch();
				InputMethodManager inputManager = (InputMethodManager) userCodeInput
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(userCodeInput, 2);
			}
			break;
			case R.id.btn_user_connect:
			{

				// The typed code is forwarded even when empty; without a callback, no toast is
				// shown and nothing is sent.
				userCode = userCodeInput.getText ().toString ();

				DebugLog.debug ("tvapp", "onClick mcode = " + userCode);
				if (callback != null)
				{
					ToastHelper.makeToast(getActivity(), "please wait!").show();
					callback.onFragmentMessage(5, 6, userCode);
				}
			}
			break;
		}

	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate (R.layout.fragment_settings_user, container,
				false);

		settingsList = (ListView) view.findViewById (R.id.settings_user_list);
		// Built from the repository data as it stands now; later changes reach the list only
		// through handleMessage.
		infoAdapter = new SimpleAdapter (getActivity (), buildInfoRows (),
				R.layout.settings_item, new String[]
					{ "propertyName", "property" }, new int[]
					{ R.id.tv_property_name, R.id.tv_property });

		connectButton = (Button) view.findViewById (R.id.btn_user_connect);
		connectButton.setOnClickListener (this);

		userCodeInput = (EditText) view.findViewById (R.id.tv_user_pwd);

		userCodeInput.setOnFocusChangeListener (this);
		// The input's own id matches no case in onClick, so clicks on it do nothing; the row
		// registered below is what opens the keyboard.
		userCodeInput.setOnClickListener (this);

        userCodeRow  = (RelativeLayout) view.findViewById (R.id.tv_usr_pwd_handle);
		userCodeRow.setOnClickListener(this);

		settingsList.setAdapter (infoAdapter);
		// The list only displays values and takes no focus.
		settingsList.setFocusable (false);

		userQrImage = (ImageView) view.findViewById (R.id.setting_user_qrcode);
		downloadQrImage = (ImageView) view.findViewById (R.id.setting_download_qrcode);

		downloadInfoText = (TextView) view.findViewById (R.id.qr_download_info);
		qrInfoText = (TextView) view.findViewById (R.id.qr_text_info);

		// Same device checks as the report screen: spaces are stripped only for NEMO, and each
		// branch sets both help texts together.
		if(Build.BRAND.replace(" ","").equalsIgnoreCase("NEMO") && Build.MODEL.replace(" ", "").equalsIgnoreCase("XdroidV17")
				)
		{
			downloadInfoText.setText(R.string.qr_download_message_nemo);
			qrInfoText.setText(R.string.qr_info_message_nemo);
		}
		else if(Build.BRAND.equalsIgnoreCase("HighTV") && (Build.MODEL.equalsIgnoreCase("NANO") || Build.MODEL.equalsIgnoreCase("X6L"))
				)
		{
			downloadInfoText.setText(R.string.qr_download_message_high);
			qrInfoText.setText(R.string.qr_info_message_high);
		}
		else if(Build.BRAND.equalsIgnoreCase("LEXUZNET") && Build.MODEL.equalsIgnoreCase("LE2")
				)
		{
			downloadInfoText.setText(R.string.qr_download_message_lexuznet);
			qrInfoText.setText(R.string.qr_info_message_lexuznet);
		}
		else
		{
			downloadInfoText.setText(R.string.qr_download_message);
			qrInfoText.setText(R.string.qr_info_message);
		}

		handler = new Handler(this);

		return view;
	}

	@Override
	public void onFocusChange (View v, boolean hasFocus)
	{
		DebugLog.debug ("tvapp", "usersettings onFocusChange " + hasFocus);
		if (v == userCodeInput)
		{
			DebugLog.debug ("tvapp", "muserCode usersettings onFocusChange");
			if (hasFocus)
			{
				// On gaining focus, the cursor moves to the end of the text; for example, after
				// "1234" it sits at position 4.
				userCode = userCodeInput.getText ().toString ();
				userCodeInput.setSelection(userCode.length ());
			}
			else
            {
				// Losing focus restores the duplicate parent state that the row click turned off.
				userCodeInput.setDuplicateParentStateEnabled(true);
			}
		}

	}


	@Override
	public void onPause ()
	{
		super.onPause ();
	}

	@Override
	public void onResume ()
	{
		// Each resume puts the stored code into the input, replacing anything typed before the
		// pause, then redraws the QR codes before the base class's onResume runs.
		userCode = ApiConfig.getStoredUserCode();

		userCodeInput.setText(userCode);

		refreshQrCodes();

		super.onResume ();
	}
	
}
