package com.factory.mobile.driver;

import com.factory.data.manager.ConfigLoader;

import io.appium.java_client.android.AndroidDriver;

import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.DesiredCapabilities;

public class AndroidWebDriver {

  /**
   * An instance field, unlike the app drivers, so it stays null until launchApplication runs on
   * this object.
   */
  public AndroidDriver<WebElement> driver = null;

  public AndroidWebDriver() {
  }

  /**
   * Launches an Android browser on Mobile Device through Appium for web testing.
   * 
   * @param host Appium server URL
   * @return the created Android driver
   * @throws Exception
   */
  public AndroidDriver<WebElement> launchApplication(String host)
      throws Exception {
    DesiredCapabilities descap = new DesiredCapabilities();
    // Only keys from the androidWeb config are applied; no alert setting or implicit wait is added
    // here.
    JSONObject mobileAppConfig = ConfigLoader.config.getJSONObject("androidWeb");
    // get all the config details from the json and set it.
    for (@SuppressWarnings("unchecked")
    Iterator<String> iterator = mobileAppConfig.keys(); iterator.hasNext();) {
      String key = iterator.next();
      String value = mobileAppConfig.getString(key);
      descap.setCapability(key, value);
    }

    URL url = new URL(host);
    this.driver = new AndroidDriver<WebElement>(url, descap);
    return driver;
  }

  /**
   * Requires launchApplication to have run first on this instance.
   */
  public void close() {
    driver.close();
  }

}
