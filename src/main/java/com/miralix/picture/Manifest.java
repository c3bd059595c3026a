/*
 * Holds the full name of the package's C2D_MESSAGE permission as a string constant.
 */
package com.miralix.picture;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.miralix.picture.permission.C2D_MESSAGE";
    }
}
