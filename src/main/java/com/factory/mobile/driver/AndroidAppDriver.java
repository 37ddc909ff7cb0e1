package com.factory.mobile.driver;

import com.factory.data.manager.ConfigLoader;

import io.appium.java_client.MobileElement;
import io.appium.java_client.android.AndroidDriver;

import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.openqa.selenium.remote.DesiredCapabilities;

public class AndroidAppDriver {

  /**
   * Static, so each launch replaces the session that every caller sees through this field.
   */
  public static AndroidDriver<MobileElement> driver = null;

  public AndroidAppDriver() {
  }

  /**
   * Launches an Android App on Mobile Device through Appium for testing.
   * 
   * @param host Appium server URL
   * @return the created Android driver
   * @throws Exception
   */
  public AndroidDriver<MobileElement> launchApplication(String host)
      throws Exception {

    DesiredCapabilities capabilities = new DesiredCapabilities();
    // Set before the config loop, so an "autoAcceptAlerts" key in the androidApp config overrides
    // this value.
    capabilities.setCapability("autoAcceptAlerts", true);
    JSONObject mobileAppConfig = ConfigLoader.config.getJSONObject("androidApp");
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
    AndroidAppDriver.driver= new AndroidDriver<MobileElement>(new URL(host),capabilities);
    
    // Every later element lookup on this session waits up to 80 seconds before failing.
    driver.manage().timeouts().implicitlyWait(80, TimeUnit.SECONDS);
    Thread.sleep(1000);
    
    return driver;
  }

}
