package com.evvovo.tinyhours.beans.response;

//EventBus: rebuild the slide menu; refresh = reload its data first
public class MainRefresh {
    private boolean refresh;

    public MainRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
