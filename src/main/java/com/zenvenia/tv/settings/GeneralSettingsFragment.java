/*
 * Lists the general playback settings and opens a drop-down to change one. buildSettingItems makes
 * up to four rows from ApiConfig and the first subscription: cache, preview, decode mode and, on
 * devices whose brand is not SPIDER, the +18 setting. onCreateView loads the decode mode names
 * first, since the decode row indexes them, then wires the list's selection, focus and click
 * listeners. showPopup opens a choice list for the chosen row, and checkPassword asks for the
 * parent password or sets it.
 */
package com.zenvenia.tv.settings;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.imple.IFCallback;
import com.zenvenia.tv.model.UserInfo;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.Options;
import com.zenvenia.tv.widget.MessageDialog;
import com.zenvenia.tv2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralSettingsFragment extends Fragment {

    /**
     * Highlighted row view shared with the selection listeners; LanguageSelectListener resets its
     * background before highlighting the next one.
     */
    View selectedView;
    IFCallback callback;
    ListView listView;
    PopupWindow popupWindow;
    SimpleAdapter adapter;
    /**
     * Display names for decode modes, indexed by ApiConfig.getDecodeMode(); loaded in
     * onCreateView.
     */
    private String[] decodeModes;
    String defaultColor;
    private ListView popupList;
    boolean requestPending = false;
    String userId = null;
    /**
     * First subscription, set by buildSettingItems and reloadData; toggleOnOff and the +18 row
     * read it.
     */
    UserInfo subscription;
    int failedAttempts = 0;

    /**
     * Rebuilds the adapter from the current stored values and keeps the selection at that row.
     */
    void refreshList(final int row) {
        adapter = new SimpleAdapter(getActivity(), buildSettingItems(), R.layout.general_settings_item, new String[]{ "propertyName", "property" }, new int[]{ R.id.tv_property_name, R.id.tv_property });
        listView.setAdapter(adapter);
        listView.setSelection(row);
    }

    /**
     * Re-reads the subscription that the +18 row shows, after a response has updated it.
     */
    void reloadData() {
        if (ContentRepository.subscriptions != null && ContentRepository.subscriptions.size() > 0) {
            subscription = ContentRepository.subscriptions.get(0);
        }
    }

    /**
     * The ON/OFF state is kept in the username field of the first subscription. Any value other
     * than "ON" (ignoring case) becomes "ON". This needs subscription, which buildSettingItems
     * sets.
     */
    final void toggleOnOff() {
        if (subscription.getAdultSetting().equalsIgnoreCase("ON")) {
            subscription.setAdultSetting("OFF");
        } else {
            subscription.setAdultSetting("ON");
        }
    }

    /**
     * Rows use the keys propertyName and property, which SimpleAdapter maps to the two text views.
     * Row order sets the positions that showPopup tests: 0 cache, 1 preview, 2 decode, 3 +18.
     */
    final List<? extends Map<String, ?>> buildSettingItems() {
        final List<HashMap<String, Object>> list = new ArrayList<>();
        final HashMap<String, Object> cacheRow = new HashMap<>();
        cacheRow.put("propertyName", getString(R.string.iptv_cache));
        cacheRow.put("property", ApiConfig.getDefaultCacheMode());
        list.add(cacheRow);
        final HashMap<String, Object> previewRow = new HashMap<>();
        previewRow.put("propertyName", getString(R.string.preview_mode));
        previewRow.put("property", ApiConfig.getPreviewMode());
        list.add(previewRow);
        final HashMap<String, Object> decodeRow = new HashMap<>();
        decodeRow.put("propertyName", getString(R.string.decode_mode));
        // The stored decode mode must be a valid index into decodeModes, or this lookup throws
        // ArrayIndexOutOfBoundsException.
        decodeRow.put("property", decodeModes[ApiConfig.getDecodeMode()]);
        list.add(decodeRow);
        // The +18 row is left out when the brand is SPIDER or no subscription is loaded, so the
        // list then has three rows and position 3 cannot be chosen.
        if (!Build.BRAND.equalsIgnoreCase("SPIDER") && ContentRepository.subscriptions != null && ContentRepository.subscriptions.size() > 0) {
            subscription = ContentRepository.subscriptions.get(0);
            if (subscription != null) {
                final HashMap<String, Object> adultRow = new HashMap<>();
                adultRow.put("propertyName", getString(R.string.plus_eighteen));
                adultRow.put("property", subscription.getAdultSetting());
                list.add(adultRow);
            }
        }
        return list;
    }

    protected void checkPassword() {
        final MessageDialog dialog = MessageDialog.newInstance(getActivity());
        final String parentPs = ApiConfig.getParentPs();
        // A null stored password means none was set: the dialog asks for a new one, with a focus
        // listener that changes its message. Otherwise the confirm listener receives the stored
        // password.
        if (parentPs == null) {
            dialog.withTitle("info").withTextColor("#FFFFFF").withDialogColor("#11000000").withMessage("this is you first enter , please set password").withButtonText("OK").withClickListener(new SetPasswordClickListener(this, dialog)).withFocusListener(new PasswordFocusListener(this, dialog)).withCustomView(R.layout.ps_custom_view, getActivity()).show();
            // Focus moves into the dialog's custom view right after show, so key input goes there.
            dialog.getCustomView().requestFocusFromTouch();
        } else {
            dialog.withTitle("info").withTextColor("#FFFFFF").withDialogColor("#8f373739").withMessage(" please enter you password!").withButtonText("OK").withFocusListener(null).withClickListener(new PasswordConfirmListener(this, dialog, parentPs)).withCustomView(R.layout.ps_custom_view, getActivity()).show();
            dialog.getCustomView().requestFocusFromTouch();
        }
    }

    /**
     * Opens a drop-down under anchorView with the choices for the given row: on/off states for 0,
     * aspect ratios for 1, decode modes for 2 and on/off options for 3; any other row does
     * nothing.
     */
    public void showPopup(final View anchorView, final int row) {
        if (row == 0) {
            final View popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_popuwindow, (ViewGroup) null);
            // The window and popupList are built only on the first call, so the item-selected
            // listener set here stays with whichever row opened the popup first, and the view
            // inflated above is used only then; later calls swap just the click listener and the
            // adapter.
            if (popupWindow == null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the window
                // focusable so its list takes key input.
                popupWindow = new PopupWindow(popupView, -1, -2, true);
                (popupList = popupView.findViewById(R.id.gen_set_mods)).setOnItemSelectedListener(new LanguageSelectListener(this));
            }
            popupList.setOnItemClickListener(new PopupItemClickListener(this, row));
            popupList.setAdapter(new ArrayAdapter<Object>(getActivity(), R.layout.item_language, Options.onOffStates));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(anchorView);
        } else if (row == 1) {
            final View popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_popuwindow, (ViewGroup) null);
            if (popupWindow == null) {
                popupWindow = new PopupWindow(popupView, -1, -2, true);
                (popupList = popupView.findViewById(R.id.gen_set_mods)).setOnItemSelectedListener(new LanguageItemSelectedListener(this));
            }
            popupList.setOnItemClickListener(new LanguageItemClickListener(this, row));
            popupList.setAdapter(new ArrayAdapter<Object>(getActivity(), R.layout.item_language, Options.aspectRatios));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(anchorView);
        } else if (row == 3) {
            final View popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_popuwindow, (ViewGroup) null);
            if (popupWindow == null) {
                popupWindow = new PopupWindow(popupView, -1, -2, true);
                (popupList = popupView.findViewById(R.id.gen_set_mods)).setOnItemSelectedListener(new LanguageSelectedListener(this));
            }
            popupList.setOnItemClickListener(new PropertyItemClickListener(this, row));
            popupList.setAdapter(new ArrayAdapter<Object>(getActivity(), R.layout.item_language, Options.onOffOptions));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(anchorView);
        } else if (row == 2) {
            final View popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_popuwindow, (ViewGroup) null);
            if (popupWindow == null) {
                popupWindow = new PopupWindow(popupView, -1, -2, true);
                (popupList = popupView.findViewById(R.id.gen_set_mods)).setOnItemSelectedListener(new LanguageListSelectedListener(this));
            }
            popupList.setOnItemClickListener(new PopupLanguageClickListener(this, row));
            // Unlike the other rows, the decode choices come from the resource array loaded in
            // onCreateView, the same names the row shows.
            popupList.setAdapter(new ArrayAdapter<Object>(getActivity(), R.layout.item_language, decodeModes));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(anchorView);
        }
    }

    /**
     * SettingsFragment sets this once, right after creating the page.
     */
    public void setCallback(final IFCallback callback) {
        this.callback = callback;
    }

    @Override()
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        defaultColor = "696969";
        // Loaded before buildSettingItems runs below, since the decode row looks its name up here.
        decodeModes = getActivity().getResources().getStringArray(R.array.array_decode_mode);
        final View view = layoutInflater.inflate(R.layout.fragment_settings_general, viewGroup, false);
        listView = view.findViewById(R.id.settings_general_list);
        selectedView = null;
        adapter = new SimpleAdapter(getActivity(), buildSettingItems(), R.layout.general_settings_item, new String[]{ "propertyName", "property" }, new int[]{ R.id.tv_property_name, R.id.tv_property });
        listView.setAdapter(adapter);
        // Selection, focus and click on the settings rows go to listeners that hold this fragment
        // and read its fields directly.
        listView.setOnItemSelectedListener(new PropertyItemSelectedListener(this));
        listView.setOnFocusChangeListener(new CategoryFocusListener(this));
        listView.setOnItemClickListener(new CategoryItemClickListener(this));
        return view;
    }
}
