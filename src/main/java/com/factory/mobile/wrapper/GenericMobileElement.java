/*
 * Declares the element-wrapper contract used by test code: point the wrapper at elements with
 * setWebElements, optionally name it with as, then act on, read or verify the first match. The
 * verifyAll methods check every match by position. The boolean verify methods return whether the
 * check passed, while the verifyAll ones return nothing.
 */
package com.factory.mobile.wrapper;

import io.appium.java_client.MobileElement;

import java.util.List;

import org.openqa.selenium.By;

public interface GenericMobileElement
{
  /**
   * Returns a wrapper so a name can be chained onto a located element.
   */
  public abstract GenericMobileElement as(String alias);

  public abstract List<GenericMobileElement> getAllMobileElements();

  public abstract List<GenericMobileElement> getAllWebElements();

  public abstract void setWebElements(By locator);

  public abstract void click();

  public abstract void submit();

  public abstract void sendKeys(String keys);

  public abstract String getText();

  public abstract String getAttribute(String attr);

  public abstract String getCssValue(String attr);

  public abstract String getTagName();

  public abstract boolean isDisplayed();

  public abstract boolean isEnabled();

  public abstract boolean isSelected();

  public abstract String clear();

  public abstract boolean verifyEqualsTo(String expected, MobileWrapperBase.Assert type);

  public abstract boolean verifyNotEqualsTo(String expected, MobileWrapperBase.Assert type);

  public abstract boolean verifyEqualsTo(String expected);

  public abstract boolean verifyNotEqualsTo(String expected);

  public abstract boolean verifyContains(String expected);

  public abstract boolean verifyNotContains(String expected);

  public abstract void verifyAllEqualsTo(String[] expected);

  public abstract void verifyAllNotEqualsTo(String[] expected);

  public abstract void verifyAllContains(String[] expected);

public abstract void verifyAllNotContains(String[] expected);

public abstract void setWebElements(MobileElement element, String locator);

}
