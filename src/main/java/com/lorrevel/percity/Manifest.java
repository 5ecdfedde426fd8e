/*
 * Exposes permission names as string constants, each prefixed with this package's name.
 */
package com.lorrevel.percity;

public final class Manifest {
    public final static class permission {
        /**
         * Compile-time constants, so code that refers to them compiles the literal value in.
         */
        public final static String C2D_MESSAGE = "com.lorrevel.percity.permission.C2D_MESSAGE";
        public final static String RECEIVE_ADM_MESSAGE = "com.lorrevel.percity.permission.RECEIVE_ADM_MESSAGE";
    }
}
