package com.factory.mobile.driver;

import io.appium.java_client.service.local.AppiumDriverLocalService;
import io.appium.java_client.service.local.AppiumServiceBuilder;

public class AppiumServerManager {

  private AppiumDriverLocalService service = null;

  public AppiumServerManager() {
  }

  /**
   * Starts an Appium server on 127.0.0.1 and a free port. The server script is the one named by
   * the system property APPIUM_BINARY_PATH, else the Appium found by "npm root -g". Once started,
   * the same server is kept until stopServer.
   * 
   * @return the server URL, ending in /wd/hub
   */
  public String startAppiumServer() {
    if (service == null) {
      service = AppiumDriverLocalService.buildService(new AppiumServiceBuilder()
          .withIPAddress("127.0.0.1").usingAnyFreePort());
      service.start();
    }
    return service.getUrl().toString();
  }

  public void stopServer() {
    if (service != null) {
      service.stop();
    }
  }

}
