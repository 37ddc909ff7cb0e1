/*
 * Drives the Android app session through MobileDriverManager's static finders and checks two
 * things: what the wrapped elements return, and the steps written to the mobileSuite report.
 * Before each test the app is launched and a report test named "Android app" is opened, and
 * MobileDriverTestBase clears the static sessions, server and report after it. Tests that read the
 * report call closeApplication first, so that the report has ended before steps reads the file
 * back. Each expected step list follows the order in which the actions ran.
 */
package com.factory.mobile.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.factory.data.manager.ORLoader;
import com.factory.mobile.driver.MobileDriverBase.AppType;
import com.factory.mobile.wrapper.GenericAndroidAppElement;
import com.factory.mobile.wrapper.GenericMobileElement;
import com.factory.mobile.wrapper.MobileWrapperBase.Assert;

import io.appium.java_client.MobileElement;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;

public class AndroidAppTest extends MobileDriverTestBase {

  /**
   * Runs before every test, so each one finds driverForAndroidApp set and its steps land under the
   * "Android app" test of the report.
   */
  @Before
  public void launch() throws Exception {
    MobileDriverManager.launchApplication(AppType.ANDROIDAPP);
    MobileDriverManager.startTest("Android app");
  }

  /**
   * Covers each way of finding: by id, by name, by XPath, and findByAny with a typed "type::value"
   * string, a plain string, an element already found, or an object repository entry.
   */
  @Test
  public void findsByEveryLocatorForm() throws Exception {
    // Taken straight from the driver, to check that findByAny also wraps an element it is handed.
    MobileElement login = MobileDriverManager.driverForAndroidApp.findElement(By.id("login"));

    assertEquals("", MobileDriverManager.findById("username").getText());
    assertEquals("", MobileDriverManager.findByName("password").getText());
    // The title is the only element with a color attribute, so the XPath selects it and its text
    // is Shop.
    assertEquals("Shop", MobileDriverManager.findByXpath("//*[@color]").getText());
    assertEquals("Apple", MobileDriverManager.findByAny("xpath:://*[@text='Apple']").getText());
    // NAME in capitals still selects by name, so the type before "::" is matched without regard to
    // case.
    assertEquals("LOG IN", MobileDriverManager.findByAny("NAME::Log in").getText());
    assertEquals("LOG IN", MobileDriverManager.findByAny(login).getText());
    // The loginButton entry holds "id::login", as SetUpAndReportTest checks, so it resolves to the
    // same button as the typed forms above.
    assertEquals("LOG IN", MobileDriverManager
        .findByAny(ORLoader.objectRepository.getString("loginButton")).getText());
    // An XPath axis holds "::" too.
    assertEquals("Banana", MobileDriverManager
        .findByXpath("xpath:://*[@text='Apple']/following-sibling::*").getText());
    // Without the "xpath::" prefix the same expression works, so findByXpath takes both forms.
    assertEquals("Banana",
        MobileDriverManager.findByXpath("//*[@text='Apple']/following-sibling::*").getText());
    // Cherry follows Banana, so both forms below must resolve to the next sibling rather than
    // treating the axis as a type.
    assertEquals("Cherry", MobileDriverManager
        .findByAny("xpath:://*[@text='Banana']/following-sibling::*").getText());
    assertEquals("Cherry",
        MobileDriverManager.findByAny("//*[@text='Banana']/following-sibling::*").getText());
  }

  @Test
  public void findByAnyRules() throws Exception {
    // css is not a type findByAny takes, so it returns null instead of a wrapper.
    assertNull(MobileDriverManager.findByAny("css::#login"));
    // Untyped: "//" and ".//" are XPath, anything else a name.
    assertEquals(2, MobileDriverManager.findByAny("//android.widget.Button")
        .getAllWebElements().size());
    // The relative XPath matches the three list children, the same three that the item id finds.
    assertEquals(3, MobileDriverManager.findByAny(".//android.widget.ListView/*")
        .getAllWebElements().size());
    // A plain string with no leading slash is taken as a name, so "Log in" finds the button whose
    // text reads LOG IN.
    assertEquals("LOG IN", MobileDriverManager.findByAny("Log in").getText());
  }

  /**
   * Each action is checked twice: on the screen through the raw driver, and as a pass step in the
   * report.
   */
  @Test
  public void actionsChangeTheScreenAndAreReported() throws Exception {
    MobileDriverManager.findById("username").sendKeys("alice");
    // A second sendKeys adds to the text already there instead of replacing it, giving the
    // combined value checked below.
    MobileDriverManager.findById("username").sendKeys("!");
    MobileDriverManager.findById("password").sendKeys("secret");
    // clear returns the text it removed, and its report step quotes the same text.
    assertEquals("secret", MobileDriverManager.findById("password").clear());
    MobileDriverManager.findById("remember").click();
    MobileDriverManager.findById("login").submit();

    assertEquals("alice!", MobileDriverManager.driverForAndroidApp
        .findElement(By.id("username")).getText());
    assertEquals("", MobileDriverManager.driverForAndroidApp
        .findElement(By.id("password")).getText());
    assertTrue(MobileDriverManager.driverForAndroidApp
        .findElement(By.id("remember")).isSelected());
    // Closing ends the report, so its file holds every step before steps reads it.
    MobileDriverManager.closeApplication();
    // Details quote the typed text and then the locator as By prints it; the two spaces after "in"
    // and "from" are part of the expected text.
    assertEquals(Arrays.asList("pass sendKeys: Entered \"alice\" in  By.id: username",
        "pass sendKeys: Entered \"!\" in  By.id: username",
        "pass sendKeys: Entered \"secret\" in  By.id: password",
        "pass clear: Cleared \"secret\" from  By.id: password",
        "pass click: Clicked on By.id: remember", "pass submit: Submitted By.id: login"),
        steps("mobileSuite"));
  }

  /**
   * Each read returns the value the screen holds and also writes a pass step.
   */
  @Test
  public void readsReturnWhatTheScreenShows() throws Exception {
    GenericMobileElement title = MobileDriverManager.findById("title");
    // help is shown hidden and disabled, the counterpart of title in each pair of checks below.
    GenericMobileElement help = MobileDriverManager.findById("help");

    assertEquals("Shop", title.getText());
    assertEquals("#FF0000", title.getAttribute("color"));
    assertEquals("bold", title.getCssValue("font-weight"));
    assertEquals("android.widget.TextView", title.getTagName());
    assertTrue(title.isDisplayed());
    assertFalse(help.isDisplayed());
    assertTrue(title.isEnabled());
    assertFalse(help.isEnabled());
    assertFalse(MobileDriverManager.findById("remember").isSelected());
    MobileDriverManager.closeApplication();
    // getText and getAttribute write the first two steps, so index 2 is the step of getCssValue.
    assertEquals("pass getCssValue: Retrieved \"bold\" from  By.id: title",
        steps("mobileSuite").get(2));
  }

  /**
   * Each verify returns whether it passed and writes one step, so the list below pairs one to one
   * with the calls above.
   */
  @Test
  public void checksReportPassAndFail() throws Exception {
    GenericMobileElement title = MobileDriverManager.findById("title");

    assertTrue(title.verifyEqualsTo("Shop"));
    assertFalse(title.verifyEqualsTo("Cart"));
    assertTrue(title.verifyNotEqualsTo("Cart"));
    assertFalse(title.verifyNotEqualsTo("Shop"));
    // With an Assert kind, the check compares the color attribute instead of the text.
    assertTrue(title.verifyEqualsTo("#FF0000", Assert.COLOR));
    // The font size reads 20, so the not-equal check fails.
    assertFalse(title.verifyNotEqualsTo("20", Assert.FONT_SIZE));
    assertTrue(title.verifyEqualsTo("Shop", Assert.TEXT));
    assertTrue(title.verifyContains("ho"));
    assertFalse(title.verifyNotContains("ho"));
    assertTrue(title.verifyNotContains("Cart"));
    // username has no color, so the actual value is null and the check fails, as the last step
    // shows.
    assertFalse(MobileDriverManager.findById("username").verifyEqualsTo("#FF0000", Assert.COLOR));
    MobileDriverManager.closeApplication();
    assertEquals(Arrays.asList("pass verifyEqualsTo: Actual: Shop, Expected: Shop",
        "fail verifyEqualsTo: Actual: Shop, Expected: Cart",
        "pass verifyNotEqualsTo: Actual: Shop, Expected: Cart",
        "fail verifyNotEqualsTo: Actual: Shop, Expected: Shop",
        "pass verifyEqualsTo: Actual: #FF0000, Expected: #FF0000",
        "fail verifyNotEqualsTo: Actual: 20, Expected: 20",
        "pass verifyEqualsTo: Actual: Shop, Expected: Shop",
        "pass verifyContains: Actual: Shop, Expected: ho",
        "fail verifyNotContains: Actual: Shop, Expected: ho",
        "pass verifyNotContains: Actual: Shop, Expected: Cart",
        "fail verifyEqualsTo: Actual: null, Expected: #FF0000"), steps("mobileSuite"));
  }

  /**
   * Each verifyAll call compares the three matches in order with the expected values and writes
   * one step per match, so four calls give twelve statuses. For example, verifyAllContains with
   * pp, an and x passes on Apple and Banana and fails on Cherry.
   */
  @Test
  public void verifyAllChecksEveryMatch() throws Exception {
    GenericMobileElement items = MobileDriverManager.findById("item");

    items.verifyAllEqualsTo(new String[] { "Apple", "Pear", "Cherry" });
    items.verifyAllNotEqualsTo(new String[] { "Apple", "Pear", "Plum" });
    items.verifyAllContains(new String[] { "pp", "an", "x" });
    items.verifyAllNotContains(new String[] { "x", "an", "z" });
    MobileDriverManager.closeApplication();
    // Traced per call: equals gives pass, fail, pass; not-equals gives fail, pass, pass; contains
    // gives pass, pass, fail; not-contains gives pass, fail, pass, because Banana holds "an".
    assertEquals(Arrays.asList("pass", "fail", "pass", "fail", "pass", "pass", "pass", "pass",
        "fail", "pass", "fail", "pass"), statuses(steps("mobileSuite")));
  }

  @Test
  public void aliasNamesTheElementAndListsHoldEveryMatch() throws Exception {
    // as gives the element a name, which the click step puts in quotes before the locator.
    MobileDriverManager.findById("login").as("Log in").click();
    // getAllMobileElements wraps each of the three matches on its own, in screen order.
    List<GenericMobileElement> items = MobileDriverManager.findById("item").getAllMobileElements();

    assertEquals(3, items.size());
    assertEquals("Cherry", items.get(2).getText());
    assertEquals("Banana",
        MobileDriverManager.findById("item").getAllWebElements().get(1).getText());
    MobileDriverManager.closeApplication();
    assertEquals("pass click: Clicked on 'Log in',  By.id: login", steps("mobileSuite").get(0));
  }

  /**
   * A wrapper made by hand holds nothing until setWebElements is called. Given a list, its reads
   * use the first element, and getAllWebElements holds all of them.
   */
  @Test
  public void setWebElementsReplacesTheElementsOfThatWrapperOnly() throws Exception {
    MobileElement login = MobileDriverManager.driverForAndroidApp.findElement(By.id("login"));
    List<MobileElement> items = MobileDriverManager.driverForAndroidApp.findElements(By.id("item"));
    GenericAndroidAppElement element = new GenericAndroidAppElement(new MobileDriverManager());
    GenericAndroidAppElement list = new GenericAndroidAppElement(new MobileDriverManager());
    GenericMobileElement parent = MobileDriverManager.findById("item");

    element.setWebElements(login);
    assertEquals("LOG IN", element.getText());
    element.setWebElements(items);
    assertEquals("Apple", element.getText());
    assertEquals(3, element.getAllWebElements().size());
    list.setWebElements(items);
    assertEquals(3, list.getAllWebElements().size());
    ((GenericAndroidAppElement) parent.getAllWebElements().get(0)).setWebElements(items);
    assertEquals(3, parent.getAllWebElements().size());
  }

  /**
   * Every call on a locator with no matches writes a fail step naming that locator, and getText
   * returns null instead of throwing.
   */
  @Test
  public void locatorThatMatchesNothingIsReportedAsFailure() throws Exception {
    GenericMobileElement missing = MobileDriverManager.findById("missing");

    // Even with nothing expected, the missing locator is reported as a failure.
    missing.verifyAllContains(new String[0]);
    missing.click();
    assertNull(missing.getText());
    assertFalse(missing.verifyEqualsTo("Shop"));
    MobileDriverManager.closeApplication();
    assertEquals(Arrays.asList("fail verifyAllContains: Locator By.id: missing is not found.",
        "fail click: Locator By.id: missing is not found.",
        "fail getText: Locator By.id: missing is not found.",
        "fail verifyEqualsTo: Locator By.id: missing is not found."), steps("mobileSuite"));
  }

  /**
   * Keeps only the status, the word before the first space of each step, and changes the given
   * list in place.
   */
  private static List<String> statuses(List<String> steps) {
    for (int i = 0; i < steps.size(); i++) {
      steps.set(i, steps.get(i).split(" ")[0]);
    }
    return steps;
  }

}
