package com.dorbetor.android;

/**
 * Property ids for binding; names must match InnerBrLookup's table.
 */
public class BR {
  public static final int _all = 0;

  public static final int error = 1;

  public static final int server = 2;
}
