package com.factory.mobile.driver;

import com.factory.data.manager.ConfigLoader;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.MobileElement;
import io.appium.java_client.ios.IOSDriver;

import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.openqa.selenium.remote.DesiredCapabilities;

public class IOSAppDriver {

  /**
   * Static, so each launch replaces the session that every caller sees through this field.
   */
  public static IOSDriver<MobileElement> driver = null;

  public IOSAppDriver() {
  }

  /**
   * Launches an IOS App on Mobile Device through Appium for testing.
   * 
   * @param host Appium server URL
   * @return the created iOS driver
   * @throws Exception
   */
  public AppiumDriver<MobileElement> launchApplication(String host)
      throws Exception {

    DesiredCapabilities capabilities = new DesiredCapabilities();
    // Set before the config loop, so an "autoAcceptAlerts" key in the iOSApp config overrides this
    // value.
    capabilities.setCapability("autoAcceptAlerts", true);
    JSONObject mobileAppConfig = ConfigLoader.config
        .getJSONObject("iOSApp");
    // get all the config details from the json and set it.
    for (@SuppressWarnings("unchecked")
    Iterator<String> iterator = mobileAppConfig.keys(); iterator.hasNext();) {
      String key = iterator.next();
      // Each config value is read with getString and passed on as a string capability.
      String value = mobileAppConfig.getString(key);
      System.out.println(key + ":" + value);
      capabilities.setCapability(key, value);
    }

    System.out.println("host: " + host);
    IOSAppDriver.driver = new IOSDriver<MobileElement>(new URL(host),
        capabilities);

    // Every later element lookup on this session waits up to 80 seconds before failing.
    driver.manage().timeouts().implicitlyWait(80, TimeUnit.SECONDS);
    Thread.sleep(1000);

    return driver;
  }

}
