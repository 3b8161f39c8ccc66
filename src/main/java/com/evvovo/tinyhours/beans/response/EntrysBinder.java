/*
 * Holds a list of Entrys inside an android.os.Binder; the constructor stores the given list
 * reference, and the getter and setter read or replace that same reference.
 */
package com.evvovo.tinyhours.beans.response;

import android.os.Binder;

import java.util.ArrayList;

public class EntrysBinder extends Binder {

    private ArrayList<Entrys> mEntrysArrayList;

    public EntrysBinder(ArrayList<Entrys> mEntrysArrayList) {
        this.mEntrysArrayList = mEntrysArrayList;
    }

    public ArrayList<Entrys> getEntrysArrayList() {
        return mEntrysArrayList;
    }

    public void setEntrysArrayList(ArrayList<Entrys> entrysArrayList) {
        mEntrysArrayList = entrysArrayList;
    }
}
