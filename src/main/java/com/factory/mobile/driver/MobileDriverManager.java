package com.factory.mobile.driver;

import com.factory.mobile.wrapper.GenericMobileElement;
import com.factory.report.manager.ReportManager;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.MobileElement;

public class MobileDriverManager extends MobileDriverBase {

  /**
   * Cheap after the first call, because initiateClassObjects only loads what is still null;
   * launchApp creates one of these per launch.
   */
  public MobileDriverManager() {
    // initiate required class objects
    initiateClassObjects();
  }

  public static void setupAutoExSel() {
    // initiate required class objects
    initiateClassObjects();
  }

  /**
   * Adopts an externally created driver only when none is set for that type; ANDROIDWEB is ignored
   * here.
   */
  public static void setAppiumDriver(AppType appType,
      AppiumDriver<MobileElement> appiumDriver) {
    switch (appType) {
      case ANDROIDAPP:
        if (driverForAndroidApp == null) {
          driverForAndroidApp = appiumDriver;
          findMobileElements = new FindAndroidAppElements(
              new MobileDriverManager());
        }
        break;
      case IOSAPP:
        if (driverForIOSApp == null) {
          driverForIOSApp = appiumDriver;
          findMobileElements = new FindIOSAppElements(new MobileDriverManager());
        }
        break;
      default:
        break;
    }
  }

  public static void launchApplication(AppType appType) throws Exception {
    // initiate required class objects
    initiateClassObjects();
    // Kept so that closeApp can stop this locally started server, which later launches reuse.
    if (appiumServerManager == null) {
      appiumServerManager = new AppiumServerManager();
    }
    appiumHost = appiumServerManager.startAppiumServer();
    launchApp(appType, appiumHost);
  }

  public static void launchApplication(AppType appType, String appiumServer)
      throws Exception {
    // initiate required class objects
    initiateClassObjects();
    appiumHost = "http://" + appiumServer + "/wd/hub";
    launchApp(appType, appiumHost);
  }

  public static void closeApplication() {
    closeApp();
    // endReports clears reportManager, so later report calls need startReports or
    // initiateClassObjects first.
    if (reportManager != null) {
      endReports();
    }
  }

  /**
   * An already open report is kept, and reportName is used only when none is open.
   */
  public static ReportManager startReports(String reportName) {
    if (reportManager == null) {
      reportManager = new ReportManager("extentreports");
      reportManager.startReports(reportName);
    }

    return reportManager;
  }

  public static void endReports() {
    // Requires an open report; a second call in a row fails because the first one clears it.
    reportManager.endTest();
    reportManager.flush();
    reportManager.close();
    reportManager = null;
  }

  /**
   * This method, the report* methods and the find* methods all need reportManager set by
   * startReports or initiateClassObjects.
   */
  public static void startTest(String testName) {

    reportManager.startTest(testName);
  }

  public static void endTest() {

    reportManager.endTest();
  }

  public static void reportPass(String stepName, String message) {

    reportManager.reportPass(stepName, message);
  }

  public static void reportFail(String stepName, String message) {

    reportManager.reportFail(stepName, message);
  }

  public static void reportInfo(String stepName, String message) {

    reportManager.reportInfo(stepName, message);
  }

  /**
   * Launches an URL.
   * 
   * @param url
   * @throws Exception
   */
  public static void openURL(String url) throws Exception {
    // initiate required class objects
    initiateClassObjects();
    // The browser is launched once against a locally started server, and later calls reuse it
    // until closeApplication.
    if (driverForAndroidWeb == null) {
      launchApplication(AppType.ANDROIDWEB);
    }
    // open requested URL in browser
    driverForAndroidWeb.get(url);
  }

  /**
   * Search element by Xpath in OR or actual Xpath and return element if found
   * with XPath.
   * 
   * @param xpath
   * @return GenericMobileElement
   */
  public static GenericMobileElement findByXpath(String xpath) {
    setStepNameForLocator("findByXpath");
    // Uses the finder of the most recently launched app type, which is null until an app is
    // launched or set.
    return findMobileElements.byXpath(xpath);
  }

  /**
   * Search element by id in OR or actual id and return element if found with
   * id.
   * 
   * @param id
   * @return GenericMobileElement
   */
  public static GenericMobileElement findById(String id) {
    setStepNameForLocator("findById");
    return findMobileElements.byId(id);
  }

  /**
   * Search element by name in OR or actual name and return element if found
   * with name.
   * 
   * @param name
   * @return GenericMobileElement
   */
  public static GenericMobileElement findByName(String name) {
    setStepNameForLocator("findByName");
    return findMobileElements.byName(name);
  }

  /**
   * Search element by Xpath, name or id in OR or if locator is start from '//'
   * or './/' is XPath otherwise default is name.
   * 
   * @param locator
   * @return GenericMobileElement
   */
  public static GenericMobileElement findByAny(String locator) {
    setStepNameForLocator("findByAny");
    return findMobileElements.byAny(locator);
  }

  /**
   * Search element by MobileElement to return GenericMobileElement if found with
   * type
   * 
   * @param element
   * @return GenericMobileElement
   */
  public static GenericMobileElement findByAny(MobileElement element) {
    setStepNameForLocator("findByElement");
    return findMobileElements.byAny(element);
  }

  private static String setStepNameForLocator(String functionName) {
    // Frame 0 is getStackTrace, 1 is this method and 2 is the findBy* method, so frame 3 is the
    // test method that called it. Adding or removing a wrapper method shifts which names get
    // reported.
    String stepName = Thread.currentThread().getStackTrace()[3].getMethodName();
    String function = Thread.currentThread().getStackTrace()[2].getMethodName();
    reportManager.setStepName(stepName + "." + function);

    return stepName;
  }

  protected static void launchApp(AppType appType, String appiumServer)
      throws Exception {
    switch (appType) {
      case ANDROIDAPP:
        // Reads the static appiumHost, which both launchApplication overloads set before calling
        // this.
        driverForAndroidApp = new AndroidAppDriver()
            .launchApplication(appiumHost);
        // Each launch replaces the shared finder, so find* calls follow the most recently launched
        // type.
        findMobileElements = new FindAndroidAppElements(
            new MobileDriverManager());
        break;
      case ANDROIDWEB:
        driverForAndroidWeb = new AndroidWebDriver()
            .launchApplication(appiumHost);
        findMobileElements = new FindAndroidWebElements(
            new MobileDriverManager());
        break;
      case IOSAPP:
        driverForIOSApp = new IOSAppDriver().launchApplication(appiumHost);
        findMobileElements = new FindIOSAppElements(new MobileDriverManager());
        break;
      default:
        break;
    }
  }

}
