/*
 * Shared state for element wrappers: report manager, locator and alias text for messages, and the
 * last value read; Assert selects what a verify compares.
 */
package com.factory.mobile.wrapper;

import com.factory.report.manager.ReportManager;

public class MobileWrapperBase
{
  protected ReportManager reportManager;
  protected String locator;
  protected String alias;
  protected String separator;
  protected String strActual;
  protected int intActual;
  protected double dblActual;
  protected float floatActual;

  public enum Assert
  {
    TEXT, COLOR, FONT_SIZE;
  }
}
