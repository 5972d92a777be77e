/*
 * Broadcasts countdown updates and completion to the AttemptObservers kept in Android's Observable
 * list, holding the list lock during each broadcast.
 */
package com.huawei.android.torbenex.keyguardauth.retry;

import android.database.Observable;

import java.util.ArrayList;
import java.util.Iterator;

public class StatusObservable extends Observable<AttemptObserver> {
    public StatusObservable() {
    }

    protected void notifyTimeChanged(AttemptState countdown) {
        synchronized (mObservers) {
            // Iterates the live list, so an observer must not register or unregister from inside
            // onTimeChanged.
            Iterator it = mObservers.iterator();
            while (it.hasNext()) {
                ((AttemptObserver) it.next()).onTimeChanged(countdown);
            }
        }
    }

    protected void notifyFinished() {
        // Iterates a snapshot, so changes to mObservers during onFinished do not affect this loop.
        ArrayList observers = new ArrayList();
        synchronized (mObservers) {
            observers.addAll(mObservers);
            Iterator it = observers.iterator();
            while (it.hasNext()) {
                ((AttemptObserver) it.next()).onFinished();
            }
        }
        observers.clear();
    }

    protected boolean containsObserver(AttemptObserver observer) {
        // Null is rejected before the lock is taken.
        if (observer == null) {
            return false;
        }
        boolean contains;
        synchronized (mObservers) {
            contains = mObservers.contains(observer);
        }
        return contains;
    }
}
