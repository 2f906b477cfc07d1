/*
 * Exposes the app's custom message permission string as a compile-time constant.
 */
package com.pribetro.phonelive;

public final class Manifest {

  public static final class permission {

    public static final String JPUSH_MESSAGE = "info.ttop.app.permission.JPUSH_MESSAGE";

    public permission() {
    }
  }
}
