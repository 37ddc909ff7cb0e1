package com.factory.mobile.driver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;

/**
 * Forgets the sessions, server and report that a test left in MobileDriverManager's static state,
 * and reads the steps of a written report back.
 */
public abstract class MobileDriverTestBase {

  private static final Pattern STEP = Pattern.compile("<td class='status (\\w+)'.*?</td>\\s*"
      + "<td class='timestamp'>[^<]*</td>\\s*<td class='step-name'>(.*?)</td>\\s*"
      + "<td class='step-details'>(.*?)</td>", Pattern.DOTALL);

  @After
  public void forgetSessions() {
    if (MobileDriverBase.appiumServerManager != null) {
      MobileDriverBase.appiumServerManager.stopServer();
    }
    MobileDriverBase.appiumServerManager = null;
    MobileDriverBase.driverForAndroidApp = null;
    MobileDriverBase.driverForAndroidWeb = null;
    MobileDriverBase.driverForIOSApp = null;
    MobileDriverBase.findMobileElements = null;
    MobileDriverBase.reportManager = null;
  }

  /**
   * The steps of extentreports/reportName.html, each as "status stepName: details".
   */
  protected static List<String> steps(String reportName) throws IOException {
    String html = new String(Files.readAllBytes(Paths.get("extentreports", reportName + ".html")),
        StandardCharsets.UTF_8);
    List<String> steps = new ArrayList<String>();
    Matcher matcher = STEP.matcher(html);
    while (matcher.find()) {
      steps.add(matcher.group(1) + " " + matcher.group(2) + ": " + matcher.group(3));
    }
    return steps;
  }

}
