/*
 * Passes the guide list's focus gain and loss to the fragment's event adapter through setFocused.
 */
package com.zenvenia.tv.settings;

import android.view.View;

class EpgFocusListener
  implements View.OnFocusChangeListener
{
  final LiveTvFragment fragment;

  EpgFocusListener(LiveTvFragment paramLiveTvFragment)
  {
    this.fragment = paramLiveTvFragment;
  }

  @Override
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    this.fragment.epgAdapter.setFocused(paramBoolean);
  }
}
