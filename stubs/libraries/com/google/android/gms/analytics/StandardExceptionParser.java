// Stand-in for Google Analytics' StandardExceptionParser: describes an exception as "thread: exception".
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        return threadName + ": " + t;
    }
}
