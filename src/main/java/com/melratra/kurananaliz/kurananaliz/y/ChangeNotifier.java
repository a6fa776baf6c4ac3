/*
 * Keeps one shared list of ChangeListener objects and calls onChange on each one when
 * notifyListeners runs. The list is created by the private constructor, so getInstance must run
 * before notifyListeners.
 */
package com.melratra.kurananaliz.kurananaliz.y;

import java.util.ArrayList;
import java.util.List;

public class ChangeNotifier {
    static List<ChangeListener> listeners;

    static ChangeNotifier instance;

    /**
     * Listeners are called in registration order. An exception from one listener is swallowed, and
     * the rest are still called.
     */
    public static void notifyListeners(){
        for (ChangeListener li : listeners) {
            try {
                //To prevent crashing, catch the exception
                li.onChange();
            } catch ( Exception e ) {

            }

        }
    }

    private ChangeNotifier(){
        listeners = new ArrayList<ChangeListener>();
    }

    public static ChangeNotifier getInstance(){
        if (instance==null) instance=new ChangeNotifier();
        return instance;
    }
    public void addListener(ChangeListener li){
        listeners.add(li);
    }

    public void removeListener(ChangeListener li){
        listeners.remove(li);
    }

}
