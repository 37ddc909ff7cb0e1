/*
 * Turns locator strings into GenericIOSAppElement wrappers bound to a MobileDriverManager. Each
 * by* method builds a Selenium By, stores it in the shared locator field and passes it to
 * getWebElement, which creates the wrapper and gives it the By. byAny(String) reads a
 * "type::value" prefix and hands off to byId, byName or byXpath; an untyped string goes to XPath
 * or name instead. byAny(MobileElement) wraps an element already found, using text cut from its
 * toString.
 */
package com.factory.mobile.driver;

import com.factory.mobile.wrapper.GenericIOSAppElement;
import com.factory.mobile.wrapper.GenericMobileElement;

import io.appium.java_client.MobileElement;

import org.openqa.selenium.By;

public class FindIOSAppElements implements FindMobileElements {

  public MobileDriverManager mobileDriverManager;

  private By locator;

  public FindIOSAppElements(MobileDriverManager mobileDriverManager) {
    this.mobileDriverManager = mobileDriverManager;
  }

  public GenericMobileElement byXpath(String xpath) {
    // A string starting with "xpath::" is read as "type::value" and only the value is used;
    // otherwise the whole string is the XPath, whose axes (such as "following-sibling::") hold
    // "::" too.
    String[] locatorKV = xpath.split("::", 2);

    if (locatorKV.length == 2 && locatorKV[0].equalsIgnoreCase("xpath")) {
      locator = By.xpath(locatorKV[1]);
    } else {
      locator = By.xpath(xpath);
    }
    return this.getWebElement(locator);

  }

  public GenericMobileElement byName(String name) {
    // This splits on every "::", so "name::Login" becomes By.name("Login"). A value such as
    // "a::b::c" splits into three parts and is used whole.
    String[] locatorKV = name.split("::");

    if (locatorKV.length == 2) {
      locator = By.name(locatorKV[1]);
    } else {
      locator = By.name(name);
    }
    return this.getWebElement(locator);

  }

  public GenericMobileElement byId(String id) {
    String[] locatorKV = id.split("::");

    if (locatorKV.length == 2) {
      locator = By.id(locatorKV[1]);
    } else {
      locator = By.id(id);
    }
    return this.getWebElement(locator);
  }

  public GenericMobileElement byAny(MobileElement element) {
    // The locator text runs from just after the first "({" up to the first "})". For example,
    // "...({id: x})" gives "id: x".
    String locator = element.toString();
    locator = locator.substring(locator.indexOf("({") + 2,
        locator.indexOf("})"));
    GenericMobileElement genericWebElement = new GenericIOSAppElement(
        mobileDriverManager);
    // This wraps the given element together with that text, rather than a By to be looked up again
    // the way getWebElement does.
    genericWebElement.setWebElements(element, locator);
    return genericWebElement;
  }

  public GenericMobileElement byAny(String locator) {
    GenericMobileElement webElement = null;
    String[] locatorKV = locator.split("::", 2);
    // Type names match case-insensitively; an unknown two-part type returns null.
    // A type is one word, so an untyped XPath with an axis falls to the untyped rules below.
    if (locatorKV.length == 2 && locatorKV[0].matches("\\w+")) {
      if (locatorKV[0].equalsIgnoreCase("id")) {
        webElement = byId(locatorKV[1]);
      } else if (locatorKV[0].equalsIgnoreCase("name")) {
        webElement = byName(locatorKV[1]);
      } else if (locatorKV[0].equalsIgnoreCase("xpath")) {
        webElement = byXpath(locatorKV[1]);
      }
    } else {
      System.out
          .println("!!!!! WARNING !!!!! Locator '"
              + locator
              + "' is not defined in OR, only XPath or Name is supported as default locator.");
      // "//XCUIElementTypeButton" and ".//cell" are taken as XPath, while "Login" is looked up by
      // name.
      if (locator.startsWith("//") || locator.startsWith(".//")) {
        webElement = byXpath(locator);
      } else {
        webElement = byName(locator);
      }

    }
    return webElement;
  }

  private GenericMobileElement getWebElement(By locator) {

    GenericMobileElement genericWebElement = new GenericIOSAppElement(
        this.mobileDriverManager);
    genericWebElement.setWebElements(locator);

    return genericWebElement;
  }
}
