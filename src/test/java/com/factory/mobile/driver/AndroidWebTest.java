/*
 * Checks the Android browser session. openURL starts the browser on its first call, reuses it on
 * later calls, and starts a new one after closeApplication, and the finders work on the loaded
 * page. The second test drives AndroidWebDriver directly, to show that close shuts the window
 * while the session still needs quit.
 */
package com.factory.mobile.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.factory.data.manager.ORLoader;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.MobileElement;

import java.io.File;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;

public class AndroidWebTest extends MobileDriverTestBase {

  /**
   * A file URL of the local shop page, so the browser loads it without a web server.
   */
  private static final String SHOP = new File("stubs/appium/screens/shop.html").toURI().toString();

  @Test
  public void openURLLaunchesTheBrowserOnceAndFindsOnThePage() throws Exception {
    MobileDriverManager.openURL(SHOP);
    // Kept so that assertSame can prove later openURL calls reuse this session.
    AppiumDriver<WebElement> browser = MobileDriverManager.driverForAndroidWeb;

    MobileDriverManager.findById("query").sendKeys("apples");
    assertEquals("apples", MobileDriverManager.findByName("q").getAttribute("value"));
    assertEquals("Banana", MobileDriverManager.findByXpath("//li").getAllWebElements().get(1)
        .getText());
    assertEquals("Cherry", MobileDriverManager
        .findByAny("xpath:://li[2]/following-sibling::li").getText());
    // searchButton holds "id::go", and clicking it loads the page whose heading reads Results.
    MobileDriverManager.findByAny(ORLoader.objectRepository.getString("searchButton")).click();
    assertEquals("Results", MobileDriverManager.findByAny("//h1").getText());

    MobileDriverManager.openURL(SHOP);
    assertSame(browser, MobileDriverManager.driverForAndroidWeb);
    // Submitting the query field also leads to the Results page.
    MobileDriverManager.findById("query").submit();
    assertEquals("Results", MobileDriverManager.findById("title").getText());

    MobileDriverManager.openURL(SHOP);
    // A raw element from the browser, which findByAny wraps like a locator.
    MobileElement help = (MobileElement) browser.findElement(By.id("help"));
    MobileDriverManager.findByAny(help).click();
    assertEquals("Results", MobileDriverManager.findById("title").getText());
    MobileDriverManager.closeApplication();

    // A closed browser is not reused.
    MobileDriverManager.openURL(SHOP);
    assertEquals("Shop", MobileDriverManager.findById("title").getText());
    MobileDriverManager.closeApplication();
  }

  @Test
  public void closeClosesTheBrowserWindow() throws Exception {
    MobileDriverManager.setupAutoExSel();
    // A fresh server manager is needed, since the base class clears it after every test.
    MobileDriverBase.appiumServerManager = new AppiumServerManager();
    AndroidWebDriver androidWebDriver = new AndroidWebDriver();
    androidWebDriver.launchApplication(MobileDriverBase.appiumServerManager.startAppiumServer());
    androidWebDriver.driver.get(SHOP);
    assertEquals(1, androidWebDriver.driver.findElements(By.id("title")).size());

    // After close, calls on the driver throw WebDriverException, and quit is still needed to end
    // the session.
    androidWebDriver.close();
    try {
      androidWebDriver.driver.findElements(By.id("title"));
      fail("the window is closed");
    } catch (WebDriverException expected) {
      androidWebDriver.driver.quit();
    }
  }

}
