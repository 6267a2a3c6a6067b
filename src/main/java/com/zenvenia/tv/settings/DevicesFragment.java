/*
 * Shows the first registered device of the current user and lets the user delete it. Each resume
 * reads the user ID from the first subscription and asks ContentRepository for the devices as
 * request type 17, and the delete button sends type 18. Both answers come back through
 * requestSuccess or requestFail, which act only while the resumed flag is set. Success for 17
 * builds three rows from ContentRepository.deviceList, and success for 18 clears that list and
 * hides the rows.
 */
package com.zenvenia.tv.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.model.Category;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.util.ToastHelper;
import com.zenvenia.tv2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevicesFragment extends ResumeStateFragment implements View.OnClickListener, CallbackRequest {

    private Button deleteButton;
    private ListView deviceList;
    /**
     * Kept between resumes: if the subscription list is empty later, the last ID found stays, and
     * while none was ever found no request is sent.
     */
    private String userId;
    SimpleAdapter deviceAdapter;
    /**
     * The device shown in the list, taken from the first entry of ContentRepository.deviceList;
     * the delete button does nothing until it is set.
     */
    Category deviceInfo;

    private void loadDevices() {
        if (ContentRepository.subscriptions != null && ContentRepository.subscriptions.size() > 0) {
            userId = ContentRepository.subscriptions.get(0).getUserId();
        }
        DebugLog.debug("tvclient", "TVFragmentSubSettingsDevices userID = " + userId);
        if (userId != null) {
            final String deviceUrl = ApiConfig.buildDeviceUrl(getActivity(), null, userId);
            // Type 17 tags this request so the callbacks can tell it from the delete request, and
            // this fragment receives the answer.
            ContentRepository.getInstance(getActivity()).fetchData(deviceUrl, 17, null, this, -1);
        }
    }

    private List<? extends Map<String, ?>> buildDeviceProperties() {
        final List<HashMap<String, Object>> list = new ArrayList<>();
        // Rows are built only when a subscription exists and at least one device is held;
        // otherwise the adapter gets an empty list.
        if (ContentRepository.subscriptions != null && ContentRepository.subscriptions.size() > 0 && ContentRepository.deviceList.size() > 0) {
            deviceInfo = ContentRepository.deviceList.get(0);
            if (deviceInfo != null) {
                DebugLog.debug("devlog", " minfos.getPackage() = " + deviceInfo.getCategoryName());
                final HashMap<String, Object> idRow = new HashMap<>();
                idRow.put("propertyName", getString(R.string.dID));
                // The device fields come from Category getters: the ID from getCategoryId, the
                // brand from getCategoryName and the model from getParentId.
                idRow.put("property", deviceInfo.getCategoryId());
                list.add(idRow);
                final HashMap<String, Object> brandRow = new HashMap<>();
                brandRow.put("propertyName", getString(R.string.dBrand));
                brandRow.put("property", deviceInfo.getCategoryName());
                list.add(brandRow);
                final HashMap<String, Object> modelRow = new HashMap<>();
                modelRow.put("propertyName", getString(R.string.dModel));
                modelRow.put("property", deviceInfo.getParentId());
                list.add(modelRow);
            }
        }
        return list;
    }

    @Override()
    public void onClick(final View view) {
        // Needs both a loaded device and a user ID, so a click before the type 17 answer has
        // arrived is ignored.
        if (deviceInfo != null && userId != null) {
            final String deviceDeleteUrl = ApiConfig.buildDeviceDeleteUrl(getActivity(), deviceInfo.getCategoryId(), userId);
            ContentRepository.getInstance(getActivity()).fetchData(deviceDeleteUrl, 18, null, this, -1);
        }
    }

    @Override()
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.layout_fragment_devices, viewGroup, false);
        deviceList = view.findViewById(R.id.settings_user_list);
        deviceList.setFocusable(false);
        deleteButton = view.findViewById(R.id.delete_mobdev);
        deleteButton.setOnClickListener(this);
        return view;
    }

    @Override()
    public void onPause() {
        super.onPause();
    }

    @Override()
    public void onResume() {
        DebugLog.debug("tvclient", "TVFragmentSubSettingsDevices onResume");
        // The fetch starts before super.onResume on each return to the page, so the list is
        // requested again every time.
        loadDevices();
        super.onResume();
    }

    @Override
    public String requestFail(final int type, final String error, final String param, final int extra) {
        if (resumed) {
            if (type == 17) {
                ToastHelper.makeToast(getActivity(), "request devıces ınfo faıl");
            } else if (type == 18) {
                ToastHelper.makeToast(getActivity(), "request del devıces ınfo faıl");
            }
        }
        return null;
    }

    @Override
    public String requestSuccess(final int type, final String param, final int extra) {
        if (resumed) {
            if (type == 17) {
                ToastHelper.makeToast(getActivity(), "request devıces ınfo ok");
                deviceList.setVisibility(View.VISIBLE);
                deviceAdapter = new SimpleAdapter(getActivity(), buildDeviceProperties(), R.layout.settings_item, new String[]{ "propertyName", "property" }, new int[]{ R.id.tv_property_name, R.id.tv_property });
                deviceList.setAdapter(deviceAdapter);
            } else if (type == 18) {
                ToastHelper.makeToast(getActivity(), "request del devıces ınfo ok");
                // After a delete the shared device list is emptied, so buildDeviceProperties
                // returns no rows until the list holds devices again.
                ContentRepository.deviceList.clear();
                deviceList.setVisibility(View.INVISIBLE);
            }
        }
        return null;
    }
}
