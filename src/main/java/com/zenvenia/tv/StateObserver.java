/*
 * Forwards each change of the observed value to the home activity's handler as message 4104 with
 * the new int in arg1, so the activity handles the change on its handler's thread.
 */
package com.zenvenia.tv;

import android.os.Message;

import com.zenvenia.tv.data2.ObservableValue;

import java.util.Observable;
import java.util.Observer;

class StateObserver implements Observer {
    final HomeActivity activity;

    StateObserver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        Message msg = new Message();
        msg.what = 4104;
        // The observable must be an ObservableValue, or this cast throws ClassCastException.
        msg.arg1 = ((ObservableValue) observable).getValue();
        activity.handler.sendMessage(msg);
    }
}
