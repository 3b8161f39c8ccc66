/*
 * Base that gives each presenter a protected weak-reference field for its view.
 */
package com.evvovo.tinyhours.Presenter;

import java.lang.ref.WeakReference;

public class PresenterFather<V> {
    protected WeakReference<V> mViewReference;
}
