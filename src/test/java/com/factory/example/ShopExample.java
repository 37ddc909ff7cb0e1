package com.factory.example;

import com.factory.data.manager.ConfigLoader;
import com.factory.data.manager.ORLoader;
import com.factory.mobile.driver.MobileDriverBase.AppType;
import com.factory.mobile.driver.MobileDriverManager;

import java.io.File;

/**
 * An example of a test class written with the library: it logs in to the shop app, searches the
 * web shop and writes every step to the report. Run from the project root against the Appium
 * stand-in with the example command of the README.
 */
public class ShopExample {

  public static void main(String[] args) throws Exception {
    MobileDriverManager.setupAutoExSel();

    MobileDriverManager.startTest("Log in to the shop app");
    MobileDriverManager.launchApplication(AppType.ANDROIDAPP);
    MobileDriverManager.findById("username").sendKeys("alice");
    MobileDriverManager.findByName("password").sendKeys("secret");
    MobileDriverManager.findByXpath("//android.widget.CheckBox").click();
    MobileDriverManager.findByAny(ORLoader.objectRepository.getString("loginButton"))
        .as("Log in").click();
    MobileDriverManager.findById("username").verifyEqualsTo("alice");
    MobileDriverManager.findById("item")
        .verifyAllEqualsTo(new String[] { "Apple", "Banana", "Cherry" });
    MobileDriverManager.endTest();

    MobileDriverManager.startTest("Search the web shop");
    MobileDriverManager.openURL(
        new File("stubs/appium/screens/shop.html").toURI().toString());
    MobileDriverManager.findById("query").sendKeys("apples");
    MobileDriverManager.findByAny(ORLoader.objectRepository.getString("searchButton")).click();
    MobileDriverManager.findById("title").verifyEqualsTo("Results");
    MobileDriverManager.endTest();

    String reportName = ConfigLoader.config.getString("suite-name");
    MobileDriverManager.closeApplication();
    System.out.println("Report: "
        + new File("extentreports/" + reportName + ".html").getAbsolutePath());
  }

}
