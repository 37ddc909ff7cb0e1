/*
 * Wraps the iOS elements matched by one locator so tests can act on, read and verify the first
 * match, with each step sent to the report manager and echoed to standard output. One of the
 * setWebElements overloads must run first: it fills mobileElements, takes the first entry as
 * mobileElement and clears alias, so as() has to come after it. Every public action starts with
 * setStepNameDefault, which reports a failure when the list is empty; the single-element methods
 * then do nothing and return null or false. The verify methods store the value they read in
 * strActual and pass it to equalsToLogger or containsLogger. Those hand off to logSuccess or
 * logUnSuccess, which turn the match and the expected outcome into a pass or fail under the verify
 * method's name.
 */
package com.factory.mobile.wrapper;

import com.factory.mobile.driver.MobileDriverManager;

import io.appium.java_client.MobileElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.openqa.selenium.By;

public class GenericIOSAppElement extends MobileWrapperBase implements GenericMobileElement {
	/**
	 * First match, or null when the list is empty; every single-element method acts on this one.
	 */
	protected MobileElement mobileElement;
	/**
	 * All matches. This is null until a setWebElements overload runs, so calling any action before
	 * then throws a NullPointerException inside setStepNameDefault.
	 */
	protected List<MobileElement> mobileElements;
	/**
	 * Used only by getAllWebElements, to build child wrappers that share the same report manager.
	 */
	MobileDriverManager mobileDriverManager;

	/**
	 * Takes the report manager from the driver manager; alias, separator, locator and the element
	 * list stay null until setWebElements runs.
	 */
	public GenericIOSAppElement(MobileDriverManager mobileDriverManager) {
		this.mobileDriverManager = mobileDriverManager;
		this.reportManager = mobileDriverManager.getReportManager();
	}

	public void click() {
		setStepNameDefault();
		if (this.mobileElement == null)
			return;
		this.mobileElement.click();
		// With as("Login") and locator "By.id: login", this reports "Clicked on 'Login',  By.id:
		// login" with two spaces, because alias ends in a space and separator adds another. The
		// pass is reported only after the click returns.
		this.reportManager.reportPass("Clicked on " + this.alias + this.separator + this.locator);
		System.out.println("Clicked on " + this.alias + this.separator + this.locator);
	}

	public void submit() {
		setStepNameDefault();
		if (this.mobileElement == null)
			return;
		this.mobileElement.submit();
		this.reportManager.reportPass("Submitted " + this.alias + this.separator + this.locator);
		System.out.println("Submitted " + this.alias + this.separator + this.locator);
	}

	public void sendKeys(String keys) {
		setStepNameDefault();
		if (this.mobileElement == null)
			return;
		this.mobileElement.sendKeys(keys);
		// Unlike click, this joins alias and locator with a fixed space instead of separator.
		this.reportManager.reportPass("Entered \"" + keys + "\" in " + this.alias + " " + this.locator);
		System.out.println("Entered \"" + keys + "\" in " + this.alias + " " + this.locator);
	}

	public String getText() {
		setStepNameDefault();
		if (this.mobileElement == null)
			return null;
		String returnText = this.mobileElement.getText();
		this.reportManager.reportPass("Retrieved text \"" + returnText + "\" from " + this.alias + " " + this.locator);
		System.out.println("Retrieved \"" + returnText + "\" from " + this.alias + " " + this.locator);
		return returnText;
	}

	public String getAttribute(String attr) {
		setStepNameDefault();
		if (this.mobileElement == null)
			return null;
		// An attribute the element lacks comes back as null and is reported as "null".
		String returnText = this.mobileElement.getAttribute(attr);
		this.reportManager.reportPass("Retrieved attribute \"" + returnText + "\" from " + this.alias + " "
				+ this.locator);
		System.out.println("Retrieved \"" + returnText + "\" from " + this.alias + " " + this.locator);
		return returnText;
	}

	public String getCssValue(String attr) {
		setStepNameDefault();
		if (this.mobileElement == null)
			return null;
		String returnText = this.mobileElement.getCssValue(attr);
		this.reportManager.reportPass("Retrieved css value \"" + returnText + "\" from " + this.alias + " "
				+ this.locator);
		System.out.println("Retrieved \"" + returnText + "\" from " + this.alias + " " + this.locator);
		return returnText;
	}

	public String getTagName() {
		setStepNameDefault();
		if (this.mobileElement == null)
			return null;
		String returnText = this.mobileElement.getTagName();
		this.reportManager.reportPass("Retrieved tag name \"" + returnText + "\" from " + this.alias + " "
				+ this.locator);
		System.out.println("Retrieved \"" + returnText + "\" from " + this.alias + " " + this.locator);
		return returnText;
	}

	public boolean isDisplayed() {
		setStepNameDefault();
		if (this.mobileElement == null)
			return false;

		boolean returnText = this.mobileElement.isDisplayed();

		this.reportManager.reportPass("Verified isDisplayed \"" + returnText + "\" from " + this.alias + " "
				+ this.locator);
		System.out.println("Returned value \"" + returnText + "\" from " + this.alias + " " + this.locator);
		return returnText;
	}

	public boolean isEnabled() {
		setStepNameDefault();
		if (this.mobileElement == null)
			return false;

		boolean returnText = this.mobileElement.isEnabled();
		this.reportManager.reportPass("Verified isEnabled \"" + returnText + "\" from " + this.alias + " "
				+ this.locator);
		System.out.println("Returned value \"" + returnText + "\" from " + this.alias + " " + this.locator);
		return returnText;
	}

	public boolean isSelected() {
		setStepNameDefault();
		if (this.mobileElement == null)
			return false;
		boolean returnText = this.mobileElement.isSelected();
		this.reportManager.reportPass("Verified isSelected \"" + returnText + "\" from " + this.alias + " "
				+ this.locator);
		System.out.println("Returned value \"" + returnText + "\" from " + this.alias + " " + this.locator);
		return returnText;
	}

	public String clear() {
		setStepNameDefault();
		if (this.mobileElement == null)
			return null;
		// The text is read before clearing, so the report and the return value carry the content
		// that was removed.
		String returnText = this.mobileElement.getText();
		this.mobileElement.clear();
		this.reportManager.reportPass("Cleared \"" + returnText + "\" from " + this.alias + " " + this.locator);
		System.out.println("Cleared \"" + returnText + "\" from " + this.alias + " " + this.locator);
		return returnText;
	}

	// Reports a failure under the calling method's name when no element was located; the
	// single-element callers then return without acting (null or false where they return a value).
	private void setStepNameDefault() {
		// Index 0 is getStackTrace and index 1 is this method, so index 2 is the public method
		// that called it.
		String functionName = Thread.currentThread().getStackTrace()[2].getMethodName();
		// Only an empty list counts as not found; a one-entry list holding a null element passes
		// this check.
		if (this.mobileElements.size() == 0) {
			System.out.println("Locator " + this.alias + this.separator + this.locator + " is not found.");
			this.reportManager.reportFail(functionName, "Locator " + this.alias + this.separator + this.locator
					+ " is not found.");
		}
	}

	public boolean verifyEqualsTo(String expected, MobileWrapperBase.Assert type) {
		setStepNameDefault();
		if (this.mobileElement == null)
			return false;
		boolean testResult;

		// COLOR and FONT_SIZE read element attributes named "color" and "font-size", not CSS
		// values; if the element has no such attribute, the actual value is null.
		switch (type) {
		case TEXT:
			this.strActual = this.mobileElement.getText();
			break;
		case COLOR:
			this.strActual = this.mobileElement.getAttribute("color");
			break;
		case FONT_SIZE:
			this.strActual = this.mobileElement.getAttribute("font-size");
			break;
		default:
			this.strActual = this.mobileElement.getText();
		}

		System.out.println("Retrieved \"" + this.strActual + "\" from " + this.alias + this.separator + this.locator);

		// Example: actual "OK" with expected "OK" is reported as a pass and returns true; the same
		// values in verifyNotEqualsTo are reported as a fail and return false.
		testResult = equalsToLogger(this.strActual, expected, true);
		return testResult;
	}

	public boolean verifyNotEqualsTo(String expected, MobileWrapperBase.Assert type) {
		setStepNameDefault();
		if (this.mobileElement == null)
			return false;
		boolean testResult;

		switch (type) {
		case TEXT:
			this.strActual = this.mobileElement.getText();
			break;
		case COLOR:
			this.strActual = this.mobileElement.getAttribute("color");
			break;
		case FONT_SIZE:
			this.strActual = this.mobileElement.getAttribute("font-size");
			break;
		default:
			this.strActual = this.mobileElement.getText();
		}

		System.out.println("Retrieved \"" + this.strActual + "\" from " + this.alias + this.separator + this.locator);
		testResult = equalsToLogger(this.strActual, expected, false);
		return testResult;
	}

	public boolean verifyEqualsTo(String expected) {
		setStepNameDefault();
		if (this.mobileElement == null)
			return false;
		boolean testResult;

		// Reads getText, the same as the TEXT case of the typed overload.
		this.strActual = this.mobileElement.getText();

		System.out.println("Retrieved \"" + this.strActual + "\" from " + this.alias + this.separator + this.locator);
		testResult = equalsToLogger(this.strActual, expected, true);
		return testResult;
	}

	public boolean verifyNotEqualsTo(String expected) {
		setStepNameDefault();
		if (this.mobileElement == null)
			return false;
		boolean testResult;

		this.strActual = this.mobileElement.getText();

		System.out.println("Retrieved \"" + this.strActual + "\" from " + this.alias + this.separator + this.locator);
		testResult = equalsToLogger(this.strActual, expected, false);
		return testResult;
	}

	public boolean verifyContains(String expected) {
		setStepNameDefault();
		if (this.mobileElement == null)
			return false;
		boolean testResult;

		this.strActual = this.mobileElement.getText();

		System.out.println("Retrieved \"" + this.strActual + "\" from " + this.alias + this.separator + this.locator);
		testResult = containsLogger(this.strActual, expected, true);
		return testResult;
	}

	public boolean verifyNotContains(String expected) {
		setStepNameDefault();
		if (this.mobileElement == null)
			return false;
		boolean testResult;

		this.strActual = this.mobileElement.getText();

		System.out.println("Retrieved \"" + this.strActual + "\" from " + this.alias + this.separator + this.locator);
		testResult = containsLogger(this.strActual, expected, false);
		return testResult;
	}

	/**
	 * Pairs element i with expected[i] by position. An expected array shorter than the match list
	 * throws ArrayIndexOutOfBoundsException, and extra entries are ignored. Results reach only the
	 * report, since nothing is returned.
	 */
	public void verifyAllEqualsTo(String[] expected) {
		setStepNameDefault();
		int i = 0;
		// An empty list skips the loop, leaving only the not-found failure from
		// setStepNameDefault.
		for (MobileElement androidElement : this.mobileElements) {
			this.strActual = androidElement.getText();
			System.out.println("Retrieved \"" + this.strActual + "\" from " + this.alias + this.separator
					+ this.locator);
			equalsToLogger(this.strActual, expected[i], true);
			i++;
		}
	}

	/**
	 * Same positional pairing as verifyAllEqualsTo, with the equality check negated.
	 */
	public void verifyAllNotEqualsTo(String[] expected) {
		setStepNameDefault();
		int i = 0;

		for (MobileElement androidElement : this.mobileElements) {
			this.strActual = androidElement.getText();
			System.out.println("Retrieved \"" + this.strActual + "\" from " + this.alias + this.separator
					+ this.locator);
			equalsToLogger(this.strActual, expected[i], false);
			i++;
		}
	}

	/**
	 * Same positional pairing, checking that each element's text contains its expected entry.
	 */
	public void verifyAllContains(String[] expected) {
		setStepNameDefault();
		int i = 0;
		for (MobileElement androidElement : this.mobileElements) {
			this.strActual = androidElement.getText();
			System.out.println("Retrieved \"" + this.strActual + "\" from " + this.alias + this.separator
					+ this.locator);
			containsLogger(this.strActual, expected[i], true);
			i++;
		}
	}

	/**
	 * Same positional pairing, with the contains check negated.
	 */
	public void verifyAllNotContains(String[] expected) {
		setStepNameDefault();
		int i = 0;
		for (MobileElement androidElement : this.mobileElements) {
			this.strActual = androidElement.getText();
			System.out.println("Retrieved \"" + this.strActual + "\" from " + this.alias + this.separator
					+ this.locator);
			containsLogger(this.strActual, expected[i], false);
			i++;
		}
	}

	/**
	 * This compares this.strActual, not actualValue, so callers must assign strActual before
	 * calling; a null (a missing attribute) matches only a null expected. condition true means a
	 * match is expected, and false means the check is negated. The result is whether the check
	 * passed.
	 */
	private boolean equalsToLogger(String actualValue, String expected, boolean condition) {
		boolean testResult = false;

		// Objects.equals treats two nulls as equal and never throws.
		if (Objects.equals(this.strActual, expected)) {
			testResult = true;
			logSuccess(this.strActual, expected, condition);
		} else {
			logUnSuccess(this.strActual, expected, condition);
		}
		// Returns true for a match with condition true, or for no match with condition false.
		return testResult == condition;
	}

	/**
	 * Example: verifyNotContains("abc") on the text "xabcx" finds a match. With condition false,
	 * the step is reported as a fail and false is returned.
	 */
	private boolean containsLogger(String actualValue, String expected, boolean condition) {
		boolean testResult = false;

		// String.contains throws a NullPointerException if either the actual text or the expected
		// value is null.
		if (this.strActual.contains(expected)) {
			testResult = true;
			logSuccess(this.strActual, expected, condition);
		} else {
			logUnSuccess(this.strActual, expected, condition);
		}

		return testResult == condition;
	}

	// The step is named after the public verify method that triggered the check.
	private void logSuccess(String actualValue, String expected, boolean condition) {
		// Index 3 skips getStackTrace, this method and the logger that called it.
		String stepName = Thread.currentThread().getStackTrace()[3].getMethodName();
		if (condition) {
			this.reportManager.reportPass(stepName, "Actual: " + actualValue + ", Expected: " + expected);
		} else {
			this.reportManager.reportFail(stepName, "Actual: " + actualValue + ", Expected: " + expected);
		}
	}

	/**
	 * Mirrors logSuccess for a failed match: the step passes only when condition is false.
	 */
	private void logUnSuccess(String actualValue, String expected, boolean condition) {
		String stepName = Thread.currentThread().getStackTrace()[3].getMethodName();
		if (!condition) {
			this.reportManager.reportPass(stepName, "Actual: " + actualValue + ", Expected: " + expected);
		} else {
			this.reportManager.reportFail(stepName, "Actual: " + actualValue + ", Expected: " + expected);
		}
	}

	/**
	 * Changes only alias and separator and returns this for chaining. Every setWebElements
	 * overload clears alias, so call this after setting elements. Example: as("Login") sets alias
	 * to "'Login', ".
	 */
	public GenericMobileElement as(String as) {
		this.alias = "'" + as + "', ";
		this.separator = " ";
		return this;
	}

	public void setWebElements(By locator) {
		this.alias = "";
		this.separator = "";
		this.locator = locator.toString();
		// Uses the static iOS driver on MobileDriverManager, not the instance passed to the
		// constructor. findElements returns an empty list rather than throwing when nothing
		// matches.
		this.mobileElements = MobileDriverManager.driverForIOSApp.findElements(locator);
		if (this.mobileElements.size() == 0)
			this.mobileElement = null;
		else
			this.mobileElement = this.mobileElements.get(0);
	}

	/**
	 * Wraps one element that was already found, with caller-supplied locator text for messages. A
	 * null element still gives a one-entry list, so no not-found failure is reported and the
	 * single-element methods return quietly.
	 */
	public void setWebElements(MobileElement element, String locator) {
		this.alias = "";
		this.separator = "";
		this.locator = locator;
		this.mobileElements = new ArrayList<MobileElement>();
		this.mobileElements.add(element);
		this.mobileElement = element;
	}

	public void setWebElements(List<MobileElement> elements) {
		this.alias = "";
		this.separator = "";
		this.locator = null;
		// The list is replaced by a copy of elements. The locator is null, so reports show "null".
		this.mobileElements = new ArrayList<MobileElement>(elements);
		if (this.mobileElements.size() == 0)
			this.mobileElement = null;
		else
			this.mobileElement = this.mobileElements.get(0);
	}

	/**
	 * Builds one wrapper per match, each with this object's locator, alias and separator so
	 * reports read the same; mobileElements must already be set or the loop throws.
	 */
	public List<GenericMobileElement> getAllWebElements() {
		ArrayList<GenericMobileElement> genericMobileElements = new ArrayList<GenericMobileElement>();
		for (MobileElement androidElement : this.mobileElements) {
			GenericIOSAppElement genericMobileElement = new GenericIOSAppElement(this.mobileDriverManager);
			// Each child shares this same list object while pointing at its own element. A size
			// check on a child therefore counts every match; setWebElements on a child gives the
			// child a list of its own.
			genericMobileElement.mobileElements = this.mobileElements;
			genericMobileElement.mobileElement = androidElement;
			genericMobileElement.locator = this.locator;
			genericMobileElement.separator = this.separator;
			genericMobileElement.alias = this.alias;
			genericMobileElements.add(genericMobileElement);
		}
		return genericMobileElements;
	}

	/**
	 * Delegates to getAllWebElements.
	 */
	public List<GenericMobileElement> getAllMobileElements() {
		return getAllWebElements();
	}
}
