/*
 * Passes the guide list's selected row to the event adapter's setFocusPosition; when the selection
 * is cleared nothing is sent, so the adapter keeps its last position.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.EventAdapter;

class EpgItemSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final LiveTvFragment fragment;

  EpgItemSelectListener(LiveTvFragment paramLiveTvFragment)
  {
    this.fragment = paramLiveTvFragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ((EventAdapter)paramAdapterView.getAdapter()).setFocusPosition(paramInt);
  }

  @Override
  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
