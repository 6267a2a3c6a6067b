/*
 * Screen for reporting a problem: it shows device-specific instruction text and a submit button,
 * and a click sends a report request for the current user through ContentRepository, with
 * ReportResultCallback telling the user the outcome. The user id it sends is read from the first
 * subscription on each resume, so clicks only send something once a resume has found a
 * subscription.
 */
package com.zenvenia.tv.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.model.UserInfo;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportFragment extends ResumeStateFragment implements View.OnClickListener
{

	private Button submitButton;

	private TextView detailText;

	private String userId;

	/**
	 * Only records the first subscription's user id, and the returned list is always empty. If no
	 * subscription is present, userId keeps whatever an earlier resume stored.
	 */
	private List<? extends Map<String, ?>> loadAccountInfo ()
	{
		List<Map<String, String>> infos = new ArrayList<Map<String, String>> ();

		if (ContentRepository.subscriptions != null
				&& ContentRepository.subscriptions.size () > 0)
		{
			UserInfo subscription = ContentRepository.subscriptions.get (0);
			if (subscription != null)
			{
				userId = subscription.getUserId ();
			}
		}

		return infos;
	}

	@Override
	public void onClick (View v)
	{

		// Clicks before any resume has found a subscription do nothing.
		if (userId != null)
		{
			String url = ApiConfig.buildReportUrl (getActivity (), null, userId);

			ContentRepository.getInstance(getActivity()).fetchData(url, 15, null,
					new ReportResultCallback(this) ,-1);

		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
	                          Bundle savedInstanceState)
	{
		View view = inflater.inflate (R.layout.layout_fragment_report, container,
				false);

		detailText = (TextView) view.findViewById (R.id.report_detail);

		// Spaces are stripped only for the NEMO check, so a model reported as "Xdroid V17" still
		// matches, while the HighTV and LEXUZNET checks compare whole strings ignoring case.
		if(Build.BRAND.replace(" ","").equalsIgnoreCase("NEMO") && Build.MODEL.replace(" ", "").equalsIgnoreCase("XdroidV17")
				)
		{
			detailText.setText(R.string.report_problem_detail_nemo);
		}
		else if(Build.BRAND.equalsIgnoreCase("HighTV") && (Build.MODEL.equalsIgnoreCase("NANO") || Build.MODEL.equalsIgnoreCase("X6L"))
				)
		{
			detailText.setText(R.string.report_problem_detail_high);
		}
		else if(Build.BRAND.equalsIgnoreCase("LEXUZNET") && Build.MODEL.equalsIgnoreCase("LE2")
				)
		{
			detailText.setText(R.string.report_problem_detail_lexuznet);
		}
		else
		{
			detailText.setText(R.string.report_problem_detail);
		}

		submitButton = (Button) view.findViewById (R.id.btn_report);
		submitButton.setOnClickListener (this);

		return view;
	}

	@Override
	public void onResume ()
	{
		// Runs before the base class's onResume, so userId is current before the screen counts as
		// resumed.
		loadAccountInfo ();

		super.onResume ();
	}

}
