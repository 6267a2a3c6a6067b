/*
 * An int holder in which each set notifies observers, even for an unchanged value, while still
 * holding the instance lock.
 */
package com.zenvenia.tv.data2;

import java.util.Observable;

public class ObservableValue extends Observable {

    private int value = 0;

    public int getValue() {
        synchronized(this) {
            return value;
        }
    }

    public void setValue(int value) {
        synchronized(this) {
            this.value = value;
            setChanged();
            notifyObservers();
        }
    }
}
