/*
 * Checks that setting up MobileDriverManager loads config.json and every object repository and
 * names the report after the suite, and that without config the report is named defaultSuite. It
 * also checks that a report keeps the pass, fail and info steps of each of its tests.
 */
package com.factory.mobile.driver;

import static org.junit.Assert.assertEquals;

import com.factory.data.manager.ConfigLoader;
import com.factory.data.manager.ORLoader;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class SetUpAndReportTest extends MobileDriverTestBase {

  @Test
  public void setUpLoadsConfigAndEveryObjectRepositoryAndNamesTheReport() throws Exception {
    // Clears what an earlier setup loaded, so the constructor has to load it again.
    MobileDriverBase.configLoader = null;
    ConfigLoader.config = null;
    ORLoader.objectRepository = new JSONObject();

    // Constructing the manager loads both kinds of file and opens the report named by suite-name.
    new MobileDriverManager();
    MobileDriverManager.startTest("set-up");
    MobileDriverManager.reportPass("loaded", "config and object repository");
    MobileDriverManager.endReports();

    assertEquals("mobileSuite", ConfigLoader.config.getString("suite-name"));
    assertEquals("id::login", ORLoader.objectRepository.getString("loginButton"));
    assertEquals("id::go", ORLoader.objectRepository.getString("searchButton"));
    assertEquals(Arrays.asList("pass loaded: config and object repository"),
        steps("mobileSuite"));
  }

  @Test
  public void reportIsNamedDefaultSuiteWithoutConfig() throws Exception {
    // With a loader set and config null, setup finds no suite-name.
    MobileDriverBase.configLoader = new ConfigLoader();
    ConfigLoader.config = null;
    try {
      MobileDriverManager.setupAutoExSel();
      MobileDriverManager.startTest("no config");
      MobileDriverManager.reportInfo("config", "missing");
      MobileDriverManager.endReports();
    } finally {
      // Reloads config.json in finally, so later tests see it again.
      MobileDriverBase.configLoader.loadConfig();
    }

    assertEquals(Arrays.asList("info config: missing"), steps("defaultSuite"));
  }

  @Test
  public void reportHoldsPassFailAndInfoStepsOfItsTests() throws Exception {
    // Names the report directly, so its steps go to reportSteps.html.
    MobileDriverManager.startReports("reportSteps");
    MobileDriverManager.startTest("first");
    MobileDriverManager.reportPass("open", "opened");
    MobileDriverManager.reportFail("check", "failed");
    MobileDriverManager.endTest();
    MobileDriverManager.startTest("second");
    MobileDriverManager.reportInfo("note", "noted");
    // The second test is still open here, and its info step is expected in the file.
    MobileDriverManager.endReports();

    assertEquals(Arrays.asList("pass open: opened", "fail check: failed", "info note: noted"),
        steps("reportSteps"));
  }

}
