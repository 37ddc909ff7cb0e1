package com.factory.mobile.driver;

import static org.junit.Assert.assertEquals;

import com.factory.mobile.driver.MobileDriverBase.AppType;
import com.factory.mobile.wrapper.GenericMobileElement;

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
      @Override
      public String toString() {
        return "Located by By.chained({By.id: done})";
      }
    };
    done.setParent((RemoteWebDriver) MobileDriverManager.driverForIOSApp);
    done.setId(((IOSElement) MobileDriverManager.driverForIOSApp
        .findElement(By.name("done"))).getId());

    MobileDriverManager.findById("note").sendKeys("Buy milk");
    assertEquals("Buy milk", MobileDriverManager.findByName("note").getText());
    assertEquals(3, MobileDriverManager.findByXpath("//XCUIElementTypeCell")
        .getAllMobileElements().size());
    assertEquals("Notes", MobileDriverManager.findByAny("name::header").getText());
    assertEquals("Eggs", MobileDriverManager.findByAny("//*[@label='Eggs']").getText());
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
        step + "findByAny: Retrieved text \"Done\" from  By.id: done",
        step + "findByAny: Clicked on By.id: done"), steps("mobileSuite"));
  }

}
