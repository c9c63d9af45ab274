/*
 * Entry point for the car host: it validates the host, then each session creates one screen.
 */
package com.zendeno.obd;

import android.content.Intent;

import androidx.car.app.CarAppService;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.validation.HostValidator;

import app.obd.listeners.DpfTabScreen;
import app.obd.listeners.ScreenCallback;
import model.AppState;

/**
 * The car host (Android Auto) binds this service; its session shows DpfTabScreen, fed by the
 * frames Main publishes in AppState.
 */
public final class DpfCarAppService extends CarAppService
{
    @Override
    public final HostValidator createHostValidator()
    {
        // Only hosts in the library's sample allowlist resource pass the validator.
        return new HostValidator.Builder(getApplicationContext())
                .addAllowedHosts(androidx.car.app.R.array.hosts_allowlist_sample).build();
    }

    @Override
    public final Session onCreateSession()
    {
        return new Session() {
            @Override
            public Screen onCreateScreen(Intent intent)
            {
                // Every session gets a new screen and callback, but all of them wrap the single
                // AppState liveData, so they show the same frames.
                return new DpfTabScreen(getCarContext(), new ScreenCallback(AppState.getInstance().liveData));
            }
        };
    }
}
