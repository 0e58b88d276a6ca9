/*
 * Exposes one permission name as a compile-time string constant for other code.
 */
package com.dorritec;

public final class Manifest {
    public static final class permission {
        public static final String READ = "teldavik.asia.co.provider.READ";
    }
}
