package com.jalsalix.dragon;

/**
 * Ids of the data binding variables, in name order after _all (0, any property).
 */
public class BR {
  public static final int _all = 0;

  public static final int detailsViewModel = 1;

  public static final int profileViewModel = 2;

  public static final int repostTaskDetailsViewModel = 3;
}
