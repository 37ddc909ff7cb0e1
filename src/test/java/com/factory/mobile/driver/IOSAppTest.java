/*
 * Drives the iOS app session with each finder and checks the steps written to the mobileSuite
 * report. Action and read steps of an element that a finder returned are expected under the name
 * of the calling test method joined to that finder, such as findsByEveryLocatorForm.findById.
 * Verify steps and steps for a missing locator keep the call's own name. Each test starts from a
 * launched app and an open report test named "iOS app".
 */
package com.factory.mobile.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.factory.mobile.driver.MobileDriverBase.AppType;
import com.factory.mobile.wrapper.GenericIOSAppElement;
import com.factory.mobile.wrapper.GenericMobileElement;
import com.factory.mobile.wrapper.MobileWrapperBase.Assert;

import io.appium.java_client.MobileElement;
import io.appium.java_client.ios.IOSElement;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.remote.RemoteWebDriver;

public class IOSAppTest extends MobileDriverTestBase {

  @Before
  public void launch() throws Exception {
    MobileDriverManager.launchApplication(AppType.IOSAPP);
    MobileDriverManager.startTest("iOS app");
  }

  @Test
  public void findsByEveryLocatorForm() throws Exception {
    // An element as a page object holds it: its text names its locator between "({" and "})".
    MobileElement done = new IOSElement() {
      // The text from which findByAny reads the locator, so "By.id: done" appears in the steps of
      // this element.
      @Override
      public String toString() {
        return "Located by By.chained({By.id: done})";
      }
    };
    // The parent driver and the id of the real done button tie this hand-made element to the live
    // session.
    done.setParent((RemoteWebDriver) MobileDriverManager.driverForIOSApp);
    done.setId(((IOSElement) MobileDriverManager.driverForIOSApp
        .findElement(By.name("done"))).getId());

    MobileDriverManager.findById("note").sendKeys("Buy milk");
    assertEquals("Buy milk", MobileDriverManager.findByName("note").getText());
    // Each of the three cells matches the XPath, so three wrappers come back.
    assertEquals(3, MobileDriverManager.findByXpath("//XCUIElementTypeCell")
        .getAllMobileElements().size());
    assertEquals("Notes", MobileDriverManager.findByAny("name::header").getText());
    assertEquals("Eggs", MobileDriverManager.findByAny("//*[@label='Eggs']").getText());
    assertEquals("Bread", MobileDriverManager
        .findByAny("xpath:://*[@label='Eggs']/following-sibling::*").getText());
    // Wrapped from an element instead of a locator string, yet its steps below still name By.id:
    // done.
    GenericMobileElement byElement = MobileDriverManager.findByAny(done);
    assertEquals("Done", byElement.getText());
    byElement.click();
    MobileDriverManager.closeApplication();
    // Each step is named after this test method and the finder it called.
    String step = "pass findsByEveryLocatorForm.";
    assertEquals(Arrays.asList(step + "findById: Entered \"Buy milk\" in  By.id: note",
        step + "findByName: Retrieved text \"Buy milk\" from  By.name: note",
        step + "findByAny: Retrieved text \"Notes\" from  By.name: header",
        step + "findByAny: Retrieved text \"Eggs\" from  By.xpath: //*[@label='Eggs']",
        step + "findByAny: Retrieved text \"Bread\" from  By.xpath: "
            + "//*[@label='Eggs']/following-sibling::*",
        step + "findByAny: Retrieved text \"Done\" from  By.id: done",
        step + "findByAny: Clicked on By.id: done"), steps("mobileSuite"));
  }

  @Test
  public void checksReturnWhetherTheyPassedAndMissingElementsAreReported() throws Exception {
    GenericMobileElement header = MobileDriverManager.findByName("header");
    // Made by hand with no locator, so its step names null where a locator would be.
    GenericIOSAppElement rows = new GenericIOSAppElement(new MobileDriverManager());

    assertFalse(header.verifyNotEqualsTo("Notes"));
    assertTrue(header.verifyNotContains("x"));
    // note has no color, so the actual value is null and the check fails.
    assertFalse(MobileDriverManager.findByName("note").verifyEqualsTo("#0000FF", Assert.COLOR));
    rows.setWebElements(MobileDriverManager.driverForIOSApp.findElements(By.name("row")));
    assertEquals("Milk", rows.getText());
    // missing matches nothing, so click writes a fail step instead of throwing.
    MobileDriverManager.findByName("missing").click();
    MobileDriverManager.closeApplication();
    assertEquals(Arrays.asList("fail verifyNotEqualsTo: Actual: Notes, Expected: Notes",
        "pass verifyNotContains: Actual: Notes, Expected: x",
        "fail verifyEqualsTo: Actual: null, Expected: #0000FF",
        "pass checksReturnWhetherTheyPassedAndMissingElementsAreReported.findByName: "
            + "Retrieved text \"Milk\" from  null",
        "fail click: Locator By.name: missing is not found."), steps("mobileSuite"));
  }

}
