/*
 * Declares the lookups each platform finder provides: XPath, name, id, a typed locator string or
 * an existing element.
 */
package com.factory.mobile.driver;

import com.factory.mobile.wrapper.GenericMobileElement;

import io.appium.java_client.MobileElement;

public interface FindMobileElements {

  public GenericMobileElement byXpath(String xpath);

  public GenericMobileElement byName(String name);

  public GenericMobileElement byId(String id);

  public GenericMobileElement byAny(String locator);

  public GenericMobileElement byAny(MobileElement element);

}
