/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant, nested under a
 * permission class.
 */
package com.braromex.maze1;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.braromex.maze1.permission.C2D_MESSAGE";
    }
}
