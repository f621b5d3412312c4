/*
 * Holds one public boolean constant, fixed at true for every caller.
 */
package com.veltalio.app.res;

public final class BuildFlags {
       public static final boolean  ENABLED = true;
}
