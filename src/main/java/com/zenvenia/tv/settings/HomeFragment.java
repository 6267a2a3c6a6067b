/*
 * Shows the home menu as a grid and reports a clicked cell to the host through IFCallback.
 * initViews fills the grid from a MainMenuAdapter, starts on cell 0 and registers this fragment
 * for both clicks and selection. Selection only moves the adapter's highlight, while a click goes
 * through notifyMenuSelected to the host. setCallback must have run before a click, or the click
 * is only logged.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.MainMenuAdapter;
import com.zenvenia.tv.imple.IFCallback;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv2.R;
import com.rohitab.widget.GridViewTV;

public class HomeFragment extends BaseChannelFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private MainMenuAdapter adapter;
    private GridViewTV gridView;
    private IFCallback callback2;
    private View emptyView2 = null;

    /**
     * Positions 0 to 6 map to the same menu type, and any other position leaves -1 so nothing is
     * sent. For example, position 3 sends onFragmentMessage(0, 3, 0), while position 7 only logs.
     */
    private void notifyMenuSelected(int position) {
        int menuType = -1;
        switch (position) {
            case 0:
                menuType = 0;
                break;
            case 1:
                menuType = 1;
                break;
            case 2:
                menuType = 2;
                break;
            case 3:
                menuType = 3;
                break;
            case 4:
                menuType = 4;
                break;
            case 5:
                menuType = 5;
                break;
            case 6:
                menuType = 6;
                break;
        }
        // A missing callback and an out-of-range position both end in the same error log.
        if (this.callback2 == null || menuType == -1) {
            DebugLog.error("-------mCallBack == null");
        } else {
            this.callback2.onFragmentMessage(0, menuType, 0);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tv_fragment_home;
    }

    @Override
    public void initViews(View container) {
        this.gridView = (GridViewTV) container.findViewById(R.id.home_gridview);
        this.adapter = new MainMenuAdapter(getActivity());
        this.gridView.setAdapter(this.adapter);
        // Cell 0 is the starting selection.
        this.gridView.setDefualtSelect(0);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setClickable(true);
        this.gridView.setOnItemSelectedListener(this);
    }

    @Override
    public void setCallback(IFCallback callback) {
        this.callback2 = callback;
    }

    @Override
    public void onDataLoaded(boolean reload, int flag, String extras) {
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.debug("home item click position = " + position);
        notifyMenuSelected(position);
    }

    /**
     * Moving the selection only updates the adapter's highlight; the host is told nothing until a
     * click.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((MainMenuAdapter) parent.getAdapter()).setSelectedIndex(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onPause() {
        DebugLog.debug("redline", "TVFragmentHomeLayout onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        DebugLog.debug("redline", "TVFragmentHomeLayout onResume");
        // The data manager is set to 0 for this screen before the base resume runs.
        this.dataManager.setValue(0);
        DebugLog.debug("redline", "TVFragmentHomeLayout onResume ok");
        super.onResume();
    }
}
