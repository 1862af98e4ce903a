package com.eltetra.archerfish.login;

import static org.junit.Assert.assertNotNull;

import com.eltetra.archerfish.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggedInSmokeTest {
    @Test
    public void smoke() {
        assertNotNull(LoggedIn.as("alice@example.com", "Alice123"));
    }
}
