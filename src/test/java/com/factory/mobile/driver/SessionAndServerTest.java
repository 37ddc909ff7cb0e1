/*
 * Checks how MobileDriverManager takes, closes and shares sessions and the Appium server. The
 * tests cover adopting a driver the caller built, tearing the session, server and report down in
 * closeApplication, and launching on a server it did not start. The server comes either from
 * AppiumServerManager or from a Node process this class starts on a free port.
 */
package com.factory.mobile.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.factory.data.manager.ConfigLoader;
import com.factory.mobile.driver.MobileDriverBase.AppType;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.MobileElement;
import io.appium.java_client.android.AndroidDriver;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.openqa.selenium.remote.DesiredCapabilities;

public class SessionAndServerTest extends MobileDriverTestBase {

  @Test
  public void setAppiumDriverAdoptsTheCallersDriverWhenNoneIsSet() throws Exception {
    MobileDriverManager.launchApplication(AppType.ANDROIDAPP);
    MobileDriverManager.closeApplication();
    MobileDriverManager.setupAutoExSel();
    MobileDriverBase.appiumServerManager = new AppiumServerManager();
    String host = MobileDriverBase.appiumServerManager.startAppiumServer();
    DesiredCapabilities capabilities = new DesiredCapabilities();
    // The app capability is read from the androidApp entry of config.json, as the launcher reads
    // it.
    capabilities.setCapability("app",
        ConfigLoader.config.getJSONObject("androidApp").getString("app"));
    AndroidDriver<MobileElement> driver =
        new AndroidDriver<MobileElement>(new URL(host), capabilities);

    MobileDriverManager.setAppiumDriver(AppType.ANDROIDAPP, driver);
    // This second call passes null and must not replace the driver that the first call set, as
    // assertSame below shows.
    MobileDriverManager.setAppiumDriver(AppType.ANDROIDAPP, null);

    assertSame(driver, MobileDriverManager.driverForAndroidApp);
    assertEquals("LOG IN", MobileDriverManager.findById("login").getText());
    MobileDriverManager.closeApplication();
  }

  @Test
  public void closeApplicationQuitsSessionStopsServerAndEndsReport() throws Exception {
    MobileDriverManager.launchApplication(AppType.ANDROIDAPP);
    MobileDriverManager.startTest("close");
    MobileDriverManager.findById("login").click();
    AppiumDriver<MobileElement> driver = MobileDriverManager.driverForAndroidApp;
    // Taken while the session is open, so the server can be probed after closeApplication.
    String status = MobileDriverBase.appiumHost + "/status";

    MobileDriverManager.closeApplication();

    // After quit the driver holds no session id.
    assertNull(driver.getSessionId());
    assertNull(MobileDriverBase.reportManager);
    assertEquals(Arrays.asList("pass click: Clicked on By.id: login"), steps("mobileSuite"));
    // A refused connection shows that the server stopped, and an answer fails the test.
    try {
      new URL(status).openStream().close();
      fail("the server still answers");
    } catch (ConnectException expected) {
      // stopped
    }
  }

  @Test
  public void launchesOnARunningServerAndCloseQuitsTheIOSSession() throws Exception {
    // Binds port 0 to get a free port, then frees it for the Node server.
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    Process server = new ProcessBuilder("node", "stubs/appium/main.js", "--port",
        String.valueOf(port), "--address", "127.0.0.1").inheritIO().start();
    try {
      waitForStatus("http://127.0.0.1:" + port + "/wd/hub/status");
      // Given "host:port", the session is made on this running server instead of one that
      // AppiumServerManager starts.
      MobileDriverManager.launchApplication(AppType.IOSAPP, "127.0.0.1:" + port);
      AppiumDriver<MobileElement> driver = MobileDriverManager.driverForIOSApp;
      assertEquals("Done", MobileDriverManager.findByName("done").getText());
      assertNotNull(driver.getSessionId());

      MobileDriverManager.closeApplication();

      assertNull(driver.getSessionId());
    } finally {
      // destroy in finally stops the Node process even when an assertion fails.
      server.destroy();
    }
  }

  /**
   * Polls the status URL until it answers, waiting 100 ms between tries. Tries 0 to 100 make 101
   * attempts, about ten seconds, after which the last IOException is thrown.
   */
  private static void waitForStatus(String status) throws Exception {
    for (int i = 0; ; i++) {
      try {
        new URL(status).openStream().close();
        return;
      } catch (IOException e) {
        if (i == 100) {
          throw e;
        }
        Thread.sleep(100);
      }
    }
  }

}
