/*
 * Runs ErrorReporter once and checks the message that Robolectric captured under tag
 * ErrorReportApi. It must hold the exception, then its cause, then only the frames under
 * com.obratix.android, with that prefix cut off.
 */
package com.obratix.android.utils;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 13: the SDK's error report. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {

    @Test
    public void reportHoldsExceptionCauseAndTheSdkFramesAlone() {
        Exception exception = new IllegalStateException("boom", new IOException("disk"));
        // The stack is set by hand so the expected text is fixed: an SDK frame, an in.dormeno
        // frame that must be dropped, and a second SDK frame.
        exception.setStackTrace(new StackTraceElement[] {
                new StackTraceElement("com.obratix.android.utils.Pay", "start", "Pay.java", 1),
                new StackTraceElement("in.dormeno.view.PlayerActivity", "onCreate", "PlayerActivity.java", 2),
                new StackTraceElement("com.obratix.android.ObraTix", "pay", "ObraTix.java", 3)});
        new ErrorReporter(exception, RuntimeEnvironment.getApplication()).run();
        // Every part ends with a semicolon: exceptions print as class: message, and frames print
        // as class.method without the com.obratix.android. prefix.
        assertEquals("java.lang.IllegalStateException: boom;java.io.IOException: disk;utils.Pay.start;ObraTix.pay;",
                ShadowLog.getLogsForTag("ErrorReportApi").get(0).msg);
    }
}
