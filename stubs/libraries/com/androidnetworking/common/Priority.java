// Stand-in for Fast Android Networking's Priority (only the value the app uses).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
