/*
 * Handles clicks on guide rows by setting the event adapter's cursor from the clicked row and the
 * fragment's date column, then playing the event or showing a toast.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvenia.tv.adapter.EventAdapter;
import com.zenvenia.tv.model.EpgEvent;
import com.zenvenia.tv.util.ToastHelper;
import com.zenvenia.tv2.R;

class EpgItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LiveTvFragment fragment;

  EpgItemClickListener(LiveTvFragment paramLiveTvFragment)
  {
    this.fragment = paramLiveTvFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ((EventAdapter)paramAdapterView.getAdapter()).setCursor(paramInt + this.fragment.currentEventIndex << 16);
    // Start times are Unix seconds, so the clock is divided by 1000; an event starting this very
    // second counts as started.
    if (((EpgEvent)paramAdapterView.getAdapter().getItem(paramInt)).getStartUt() <= System.currentTimeMillis() / 1000L)
    {
      this.fragment.playEventAt(paramInt);
      return;
    }
    ToastHelper.makeToast(this.fragment.getActivity(), R.string.not_begin).show();
  }
}
