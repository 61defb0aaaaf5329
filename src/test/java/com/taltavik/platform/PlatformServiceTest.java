package com.taltavik.platform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlatformServiceTest {

    @Test
    public void reportErrorKeepsOutARepeatAndStopsPastTenQueued() {
        PlatformService.errorReportingList.removeAllElements();
        PlatformService.reportError("tag", new IllegalStateException("broken"));
        PlatformService.reportError("tag", new IllegalStateException("broken"));
        assertEquals(1, PlatformService.errorReportingList.size());

        for (int i = 0; i < 20; i++) {
            PlatformService.reportError("tag" + i, new IllegalStateException("broken"));
        }
        assertEquals(11, PlatformService.errorReportingList.size());
        PlatformService.errorReportingList.removeAllElements();
    }
}
