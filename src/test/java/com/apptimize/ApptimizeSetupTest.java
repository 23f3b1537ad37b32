package com.apptimize;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApptimizeSetupTest {

    @Test
    public void setupFromTheEntryClassStopsWhenTheConfigurationTurnedTheSdkOff() {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig config = new SdkConfig(app, Apptimize.processCoordinator, false, false);
        config.setEnabled(true);
        Apptimize.sdkConfig = config;

        Apptimize.setup(app, "app-key-1", new ApptimizeOptions());

        assertFalse(Apptimize.started);
        assertNull(Apptimize.manager);
    }
}
