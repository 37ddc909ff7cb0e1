/*
 * Holds the static state that every MobileDriverManager shares: one Appium driver slot per
 * AppType, the config loader, the Appium host and server manager, the report manager and the
 * active element finder. initiateClassObjects loads config and object repositories and starts the
 * report, each only once. closeApp quits any open drivers and stops a locally started server.
 */
package com.factory.mobile.driver;

import com.factory.data.manager.ConfigLoader;
import com.factory.data.manager.ORLoader;
import com.factory.report.manager.ReportManager;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.MobileElement;

import org.json.JSONException;
import org.openqa.selenium.WebElement;

public class MobileDriverBase {

  public enum AppType {
    ANDROIDAPP, ANDROIDWEB, IOSAPP
  }

  /**
   * Each app type has its own slot, so closeApp quits whichever ones are non-null.
   */
  public static AppiumDriver<MobileElement> driverForAndroidApp = null;

  public static AppiumDriver<WebElement> driverForAndroidWeb = null;

  public static AppiumDriver<MobileElement> driverForIOSApp = null;

  protected static ConfigLoader configLoader = null;

  protected static String appiumHost = null;

  protected static AppiumServerManager appiumServerManager = null;

  protected static ReportManager reportManager = null;

  protected static FindMobileElements findMobileElements = null;

  public ReportManager getReportManager() {
    return reportManager;
  }

  /**
   * Config must load before the report starts, because getReportName reads suite-name from
   * ConfigLoader.config. Each part is created only on the first call that finds it null.
   */
  protected static void initiateClassObjects() {
    if (configLoader == null) {
      // load config
      configLoader = new ConfigLoader();
      configLoader.loadConfig();
      // load any JSON file used to store object repositories.
      ORLoader.loadObjectRepositories();
    }
    if (reportManager == null) {
      reportManager = new ReportManager("extentreports");

      reportManager.startReports(getReportName());
    }
  }

  private static String getReportName() {
    String result = "defaultSuite";
    // With no config loaded, or a null or missing suite-name, the report is named "defaultSuite".
    if (ConfigLoader.config != null) {
      if (!ConfigLoader.config.isNull("suite-name")) {
        try {
          result = ConfigLoader.config.getString("suite-name");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  protected static void closeApp() {
    // The fields are cleared, so a later launch, openURL or setAppiumDriver starts afresh.
    if (driverForAndroidApp != null) {
      driverForAndroidApp.quit();
      driverForAndroidApp = null;
    }
    if (driverForAndroidWeb != null) {
      driverForAndroidWeb.quit();
      driverForAndroidWeb = null;
    }
    if (driverForIOSApp != null) {
      driverForIOSApp.quit();
      driverForIOSApp = null;
    }
    // Stop Appium server, if one was started locally
    if (appiumServerManager != null) {
      appiumServerManager.stopServer();
      appiumServerManager = null;
    }
  }
}
