/*
 * Carries one refresh flag set by the only constructor.
 */
package com.evvovo.tinyhours.beans.response;

public class RefreshTransaction {
    public boolean refresh;

    public RefreshTransaction(boolean refresh) {
        this.refresh = refresh;
    }

}
