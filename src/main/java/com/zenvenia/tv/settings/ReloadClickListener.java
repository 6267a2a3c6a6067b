/*
 * Retry handler for a channel fragment's message dialog: it shows a toast, repeats the owner's
 * last load with the same type and id, and then closes the dialog.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.Toast;

import com.zenvenia.tv.widget.MessageDialog;

class ReloadClickListener implements View.OnClickListener {
    final BaseChannelFragment owner;
    private final MessageDialog dialog;

    ReloadClickListener(BaseChannelFragment baseChannelFragment, MessageDialog messageDialog) {
        owner = baseChannelFragment;
        dialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(v.getContext(), "loading again", Toast.LENGTH_SHORT).show();
        owner.loadData(owner.loadType, owner.lastLoadId);
        dialog.dismiss();
    }
}
