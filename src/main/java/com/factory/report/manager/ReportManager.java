package com.factory.report.manager;

import com.relevantcodes.extentreports.ExtentReports;
import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;

import java.io.File;

public class ReportManager {

  private String reportFolder;

  private ExtentReports extentReports = null;

  /**
   * The open test; steps are written to it, and are only printed by the callers while none is
   * open.
   */
  private ExtentTest extentTest = null;

  private String stepName = null;

  public ReportManager(String reportFolder) {
    this.reportFolder = reportFolder;
  }

  /**
   * Opens the HTML report reportFolder/reportName.html, replacing an earlier one of that name.
   */
  public void startReports(String reportName) {
    extentReports = new ExtentReports(
        reportFolder + File.separator + reportName + ".html", true);
  }

  public void startTest(String testName) {
    extentTest = extentReports.startTest(testName);
  }

  /**
   * Ends the open test, if one is open.
   */
  public void endTest() {
    if (extentTest != null) {
      extentReports.endTest(extentTest);
      extentTest = null;
    }
  }

  public void flush() {
    extentReports.flush();
  }

  public void close() {
    extentReports.close();
  }

  public void setStepName(String stepName) {
    this.stepName = stepName;
  }

  /**
   * Logs a pass under the step name last given to setStepName.
   */
  public void reportPass(String message) {
    reportPass(stepName, message);
  }

  public void reportPass(String stepName, String message) {
    log(LogStatus.PASS, stepName, message);
  }

  public void reportFail(String stepName, String message) {
    log(LogStatus.FAIL, stepName, message);
  }

  public void reportInfo(String stepName, String message) {
    log(LogStatus.INFO, stepName, message);
  }

  private void log(LogStatus status, String stepName, String message) {
    if (extentTest != null) {
      extentTest.log(status, stepName, message);
    }
  }

}
