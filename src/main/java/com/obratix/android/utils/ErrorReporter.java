/*
 * Turns an exception into one semicolon-separated signature string and passes it to
 * ErrorReportApi.report when run. The string holds the exception, its cause when there is one, and
 * the SDK's own stack frames. The constructor only stores the exception and context, and all work
 * happens in run, so whoever executes this Runnable decides the thread.
 */
package com.obratix.android.utils;

import android.content.Context;

import com.obratix.android.api.ErrorReportApi;

final class ErrorReporter implements Runnable {
    final Exception exception;
    final Context context;

    ErrorReporter(Exception exception, Context context) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public void run() {
        StackTraceElement[] stackTraceElements = exception.getStackTrace();

        StringBuilder stackHashBuilder = new StringBuilder();
        stackHashBuilder.append(exception.toString()).append(';');
        // The cause adds a second segment only when it is present; without one, the frame list
        // follows the exception's toString directly.
        if (exception.getCause() != null) {
            stackHashBuilder.append(exception.getCause().toString()).append(';');
        }

        // Only frames from the SDK itself are kept, with the package prefix stripped.
        for (StackTraceElement element : stackTraceElements) {
            String cls = element.getClassName();
            if (cls.startsWith("com.obratix.android.")) {
                String methodName = element.getMethodName();
                // A frame in com.obratix.android.utils.Foo.bar adds "utils.Foo.bar;", so the
                // string is "exception;cause;utils.Foo.bar;...".
                stackHashBuilder.append(cls.replace("com.obratix.android.", ""))
                        .append('.').append(methodName)
                        .append(';');
            }
        }
        // A new ErrorReportApi is built for each report from the stored context.
        new ErrorReportApi(context).report(stackHashBuilder.toString());
    }
}
