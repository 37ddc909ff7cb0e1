package com.factory.mobile.driver;

import com.factory.mobile.wrapper.GenericAndroidAppElement;
import com.factory.mobile.wrapper.GenericMobileElement;

import io.appium.java_client.MobileElement;

import org.openqa.selenium.By;

public class FindAndroidAppElements implements FindMobileElements {

  public MobileDriverManager mobileDriverManager;

  /**
   * Overwritten by every lookup and only read within that same call.
   */
  private By locator;

  public FindAndroidAppElements(MobileDriverManager mobileDriverManager) {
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
    // The element text must contain ")] -> "; what follows, minus the closing bracket, becomes
    // "type::value". Example: "...)] -> id: login]" gives "id::login".
    String locator = element.toString().split("\\)] -> ")[1];
    locator = locator.substring(0, locator.length() - 1).replace(": ", "::");
    return byAny(locator);
  }

  public GenericMobileElement byAny(String locator) {
    GenericMobileElement webElement = null;
    String[] locatorKV = locator.split("::", 2);
    // Type names match case-insensitively; any other two-part type leaves the result null.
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
      // With no type prefix, a leading "//" or ".//" means XPath and anything else is looked up by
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

    // A new wrapper is made per lookup, bound to this finder's manager.
    GenericMobileElement genericWebElement = new GenericAndroidAppElement(this.mobileDriverManager);
    genericWebElement.setWebElements(locator);

    return genericWebElement;
  }
}
