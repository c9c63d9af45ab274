/*
 * Lazily creates one shared AppState whose liveData carries the latest DataRecord; getInstance is
 * synchronized so two threads cannot each create an instance.
 */
package model;

import androidx.lifecycle.MutableLiveData;

import obd.DataRecord;

/**
 * Process-wide holder of the dashboard frames. Main publishes each frame (and each new cell
 * layout) here on the main thread; the car screen observes it.
 */
public final class AppState {
    private static AppState instance;

    public final MutableLiveData<DataRecord> liveData = new MutableLiveData<>();

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
