package com.factory.mobile.wrapper;

import com.factory.mobile.driver.MobileDriverManager;

import io.appium.java_client.MobileElement;

import java.util.List;

import org.openqa.selenium.By;

/**
 * Wraps the Android browser elements found for one locator; it acts, reads and checks as the
 * Android app wrapper does, and only looks elements up in the browser session.
 */
public class GenericAndroidWebElement extends GenericAndroidAppElement {

    public GenericAndroidWebElement(MobileDriverManager mobileDriverManager) {
        super(mobileDriverManager);
    }

    // The browser session hands back Android elements, so the list holds mobile elements.
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected List<MobileElement> findElements(By locator) {
        return (List) MobileDriverManager.driverForAndroidWeb.findElements(locator);
    }

}
