/*
 * Hosts the settings screen: a menu of six page titles and a child fragment area that shows the
 * chosen page. Selecting or clicking a title calls showPage, which creates each page fragment at
 * most once, keeps it in a field and swaps it in with a fragment transaction. currentPage records
 * the page on screen so that repeat selections do nothing. setPageController must be called before
 * the first resume, and setCallback before pages 0 and 1 are first shown, since they receive the
 * callback only when created.
 */
package com.zenvenia.tv.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvenia.tv.data2.ObservableValue;
import com.zenvenia.tv.imple.IFCallback;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.widget.MBarListView;
import com.zenvenia.tv2.R;

public class SettingsFragment extends ResumeStateFragment implements View.OnKeyListener {

    private ObservableValue pageController;
    MBarListView settingsList;
    /**
     * -1 means no page is shown yet, so the first showPage always commits; onDestroyView resets it
     * for when the view is rebuilt.
     */
    int currentPage = -1;
    protected IFCallback callback;
    ListView listView;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private UserSettingsFragment userSettings;
    private GeneralSettingsFragment generalSettings;
    private ReportFragment reportProblem;
    private NotifyFragment notifications;
    private DevicesFragment devices;
    private AboutFragment about;

    @Override()
    public void onCreate(final Bundle savedInstanceState) {
        // Child fragment manager, so the page fragments live inside this fragment and follow its
        // lifecycle.
        fragmentManager = getChildFragmentManager();

        super.onCreate(savedInstanceState);
    }

    @Override()
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        settingsList = view.findViewById(R.id.lv_settings_list);
        final String[] pageTitles = new String[]{ getString(R.string.user_settings), getString(R.string.general_settings), getString(R.string.notifications), getString(R.string.report_problem), getString(R.string.mdevices), getString(R.string.about) };
        listView = settingsList.getListView();
        // A view keeps only one OnKeyListener, so the SettingsKeyListener set below replaces this
        // one on the list.
        listView.setOnKeyListener(this);
        settingsList.setScrollerBarWidth(5);
        settingsList.setScrollerBarBackgroundColor(getActivity().getResources().getColor(R.color.focus_bg));
        settingsList.setScrollerBarColor(getActivity().getResources().getColor(R.color.settings_color));
        settingsList.setScrollerBarOffsets(46, 0, 0, 0, 0);
        listView.setAdapter(new ArrayAdapter<Object>(getActivity(), R.layout.settings_list_item, pageTitles));
        listView.requestFocusFromTouch();
        // Row 0 is selected and its page shown at once, before the selection listener is attached,
        // so the first screen does not wait for a selection event.
        listView.setSelection(0);
        showPage(0);
        listView.setOnItemSelectedListener(new SettingsSelectListener(this));
        listView.setOnItemClickListener(new SettingsClickListener(this));
        listView.setOnKeyListener(new SettingsKeyListener(this));
        return view;
    }

    /**
     * Positions 0 to 5 match the order of pageTitles: user settings, general, notifications,
     * report problem, devices and about.
     */
    void showPage(final int currentPage) {
        if (this.currentPage != currentPage) {
            Fragment page = null;
            switch (currentPage) {
                case 0: {
                    if (userSettings == null) {
                        userSettings = new UserSettingsFragment();
                        userSettings.setCallback(callback);
                    }
                    page = userSettings;
                    break;
                }
                case 1: {
                    if (generalSettings == null) {
                        generalSettings = new GeneralSettingsFragment();
                        generalSettings.setCallback(callback);
                    }
                    page = generalSettings;
                    break;
                }
                case 2: {
                    if (notifications == null) {
                        notifications = new NotifyFragment();
                    }
                    page = notifications;
                    break;
                }
                case 3: {
                    if (reportProblem == null) {
                        reportProblem = new ReportFragment();
                    }
                    page = reportProblem;
                    break;
                }
                case 4: {
                    if (devices == null) {
                        devices = new DevicesFragment();
                    }
                    page = devices;
                    break;
                }
                case 5: {
                    if (about == null) {
                        about = new AboutFragment();
                    }
                    page = about;
                    break;
                }
            }
            this.currentPage = currentPage;
            transaction = fragmentManager.beginTransaction();
            // replace drops whatever page was in the container; the page objects stay in their
            // fields, so the next visit reuses the same instance.
            transaction.replace(R.id.ll_settings_fragment, page, null).commit();
        }
    }

    @Override
    public void onDestroyView() {
        // Resetting lets showPage(0) in the next onCreateView commit again, since the child
        // container is new by then.
        currentPage = -1;
        super.onDestroyView();
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            DebugLog.debug("tvclient", "onKey v = " + view);
            // Right on the menu list clears the list's focus; returning false still lets the key
            // go on to normal handling.
            if ((view == listView) && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listView.clearFocus();
            }
        }
        return false;
    }

    public void refreshUserSettings() {
        DebugLog.debug("tvclient", "usersettings loginInfo uf = " + userSettings);
        if (userSettings != null) {
            // Message 0 is posted to the user settings page's handler; nothing happens while that
            // page has never been opened.
            userSettings.handler.sendEmptyMessage(0);
        }
    }

    @Override()
    public void onResume() {
        // 11 goes to the page controller before the rest of resume; this throws
        // NullPointerException if setPageController was not called first.
        pageController.setValue(11);
        super.onResume();
    }

    public void setPageController(final ObservableValue pageController) {
        this.pageController = pageController;
    }

    public void setCallback(final IFCallback callback) {
        this.callback = callback;
    }
}
