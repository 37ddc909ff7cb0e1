/*
 * Wraps Appium element lookups in the Android app session so that every element operation is
 * reported as a named test step. A setWebElements overload loads the element list and makes its
 * first entry the current element. Each operation first runs setStepNameDefault, which names the
 * step and reports a failure on an empty list, then acts on the current element and reports and
 * prints the outcome. Verify methods read a value into the inherited strActual field and pass it
 * to equalsToLogger or containsLogger, whose logSuccess and logUnSuccess turn the match and the
 * condition flag into a pass or a fail. A setWebElements call, or a child from getAllWebElements,
 * must come before any other call, since setStepNameDefault reads the list.
 */
package com.factory.mobile.wrapper;

import com.factory.mobile.driver.MobileDriverManager;

import io.appium.java_client.MobileElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.openqa.selenium.By;

/**
 * alias, separator, locator, strActual and reportManager are assigned here but declared in
 * MobileWrapperBase, so their state is shared with the base class.
 */
public class GenericAndroidAppElement extends MobileWrapperBase implements GenericMobileElement {

    /**
     * Holds the current mobile element
     */
    protected MobileElement mobileElement;
    /**
     * All elements from the last setWebElements call; mobileElement is kept as its first entry, or
     * null when it is empty.
     */
    protected List<MobileElement> mobileElements;

    /**
     * Kept so getAllWebElements can build child wrappers that report through the same manager.
     */
    MobileDriverManager mobileDriverManager;

    public GenericAndroidAppElement(MobileDriverManager mobileDriverManager) {
        this.mobileDriverManager = mobileDriverManager;

        // Every report call made by this wrapper goes to the report manager taken here at
        // construction.
        reportManager = mobileDriverManager.getReportManager();
    }

    /**
     * Wrapper method for android web element Click method.
     */
    @Override
    public void click() {
        // The step name and the not-found failure are set before the null check, so an empty
        // lookup is still reported even though nothing is clicked.
        setStepNameDefault();
        if (mobileElement == null)
            return;
        mobileElement.click();
        // With alias and separator both empty the message is just "Clicked on " followed by the
        // locator's toString.
        reportManager.reportPass("click", "Clicked on " + alias + separator + locator);
        System.out.println("Clicked on " + alias + separator + locator);
    }

    /**
     * Wrapper method for android web element Submit method.
     */
    @Override
    public void submit() {
        setStepNameDefault();
        if (mobileElement == null)
            return;
        mobileElement.submit();
        reportManager.reportPass("submit", "Submitted " + alias + separator + locator);
        System.out.println("Submitted " + alias + separator + locator);
    }

    /**
     * Wrapper method for android web element sendKeys method.
     *
     * @param keys, the text to be typed to the field
     */
    @Override
    public void sendKeys(String keys) {
        setStepNameDefault();
        if (mobileElement == null)
            return;
        mobileElement.sendKeys(keys);
        reportManager.reportPass("sendKeys", "Entered \"" + keys + "\" in " + alias + " " + locator);
        System.out.println("Entered \"" + keys + "\" in " + alias + " " + locator);
    }

    /**
     * Wrapper method for android web element getText method.
     *
     * @return the return string
     */
    @Override
    public String getText() {
        setStepNameDefault();
        // Null covers only the not-found case; a found element returns its own text.
        if (mobileElement == null)
            return null;
        String returnText = this.mobileElement.getText();
        reportManager.reportPass("getText", "Retrieved \"" + returnText + "\" from " + alias + " " + locator);
        System.out.println("Retrieved \"" + returnText + "\" from " + alias + " " + locator);

        return returnText;
    }

    /**
     * Wrapper method for android web element getAttribute method.
     *
     * @return the return string
     */
    @Override
    public String getAttribute(String attr) {
        setStepNameDefault();
        if (mobileElement == null)
            return null;

        String returnText = null;

        returnText = this.mobileElement.getAttribute(attr);

        reportManager.reportPass("getAttribute", "Retrieved \"" + returnText + "\" from " + alias + " " + locator);
        System.out.println("Retrieved \"" + returnText + "\" from " + alias + " " + locator);

        return returnText;
    }

    @Override
    public String getCssValue(String attr) {
        setStepNameDefault();
        if (mobileElement == null)
            return null;

        String returnText = null;

        returnText = this.mobileElement.getCssValue(attr);

        reportManager.reportPass("getCssValue", "Retrieved \"" + returnText + "\" from " + alias + " " + locator);
        System.out.println("Retrieved \"" + returnText + "\" from " + alias + " " + locator);

        return returnText;
    }

    @Override
    public String getTagName() {
        setStepNameDefault();
        if (mobileElement == null)
            return null;

        String returnText = null;

        returnText = this.mobileElement.getTagName();

        reportManager.reportPass("getTagName", "Retrieved \"" + returnText + "\" from " + alias + " " + locator);
        System.out.println("Retrieved \"" + returnText + "\" from " + alias + " " + locator);

        return returnText;
    }

    @Override
    public boolean isDisplayed() {
        setStepNameDefault();
        // False here cannot be told apart from a found element that is not displayed, except by
        // the not-found failure already reported.
        if (mobileElement == null)
            return false;

        boolean returnText = false;

        returnText = this.mobileElement.isDisplayed();

        // This reports a pass whatever the value is; the value is only recorded, and judging it is
        // left to the caller.
        reportManager.reportPass("isDisplayed", "Returned value \"" + returnText + "\" from " + alias + " " + locator);
        System.out.println("Returned value \"" + returnText + "\" from " + alias + " " + locator);

        return returnText;
    }

    @Override
    public boolean isEnabled() {
        setStepNameDefault();
        if (mobileElement == null)
            return false;

        boolean returnText = false;

        returnText = this.mobileElement.isEnabled();

        reportManager.reportPass("isEnabled", "Returned value \"" + returnText + "\" from " + alias + " " + locator);
        System.out.println("Returned value \"" + returnText + "\" from " + alias + " " + locator);

        return returnText;
    }

    @Override
    public boolean isSelected() {
        setStepNameDefault();
        if (mobileElement == null)
            return false;

        boolean returnText = false;

        returnText = this.mobileElement.isSelected();

        reportManager.reportPass("isSelected", "Returned value \"" + returnText + "\" from " + alias + " " + locator);
        System.out.println("Returned value \"" + returnText + "\" from " + alias + " " + locator);

        return returnText;
    }

    @Override
    public String clear() {
        setStepNameDefault();
        if (mobileElement == null)
            return null;

        // The text is read before clear so the value returned and reported is the content that was
        // removed.
        String returnText = this.mobileElement.getText();
        this.mobileElement.clear();
        reportManager.reportPass("clear", "Cleared \"" + returnText + "\" from " + alias + " " + locator);
        System.out.println("Cleared \"" + returnText + "\" from " + alias + " " + locator);

        return returnText;
    }

    private void setStepNameDefault() {
        // Index 0 is getStackTrace, 1 is this method, 2 is the wrapper method and 3 is its caller,
        // so a test method loginTest that calls click gives step "loginTest" and function "click".
        // This only holds while each wrapper method calls this method directly.
        String stepName = Thread.currentThread().getStackTrace()[3].getMethodName();
        String functionName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reportManager.setStepName(stepName);

        // mobileElements must already be set through setWebElements, since it is dereferenced
        // here; an empty list is reported as a failure, and the single-element callers then return
        // without acting (null or false where they return a value).
        if (mobileElements.size() == 0) {
            System.out.println("Locator " + alias + separator + locator + " is not found.");
            reportManager.reportFail(functionName, "Locator " + alias + separator + locator + " is not found.");
        }

    }

    @Override
    public boolean verifyEqualsTo(String expected) {
        setStepNameDefault();
        if (mobileElement == null)
            return false;

        boolean testResult = true;
        strActual = this.mobileElement.getText();

        System.out.println("Retrieved \"" + strActual + "\" from " + alias + separator + locator);

        // The same boolean that decides pass or fail in the report is returned, so callers can
        // branch on it as well.
        testResult = equalsToLogger(strActual, expected, true);

        return testResult;
    }


    @Override
    public boolean verifyNotEqualsTo(String expected) {
        setStepNameDefault();
        if (mobileElement == null)
            return false;

        boolean testResult = true;
        strActual = this.mobileElement.getText();

        System.out.println("Retrieved \"" + strActual + "\" from " + alias + separator + locator);

        testResult = equalsToLogger(strActual, expected, false);

        return testResult;
    }


    @Override
    public boolean verifyEqualsTo(String expected, Assert type) {
        setStepNameDefault();
        if (mobileElement == null)
            return false;

        boolean testResult = true;
        // type must not be null, since a switch on a null enum throws NullPointerException; an
        // Assert constant other than these three falls back to the text.
        switch (type) {
            case TEXT:
                strActual = this.mobileElement.getText();
                break;
            case COLOR:
                strActual = this.mobileElement.getAttribute("color");
                break;
            case FONT_SIZE:
                strActual = this.mobileElement.getAttribute("font-size");
                break;
            default:
                strActual = this.mobileElement.getText();
        }

        System.out.println("Retrieved \"" + strActual + "\" from " + alias + separator + locator);

        testResult = equalsToLogger(strActual, expected, true);

        return testResult;
    }


    @Override
    public boolean verifyNotEqualsTo(String expected, Assert type) {
        setStepNameDefault();
        if (mobileElement == null)
            return false;

        boolean testResult = true;
        switch (type) {
            case TEXT:
                strActual = this.mobileElement.getText();
                break;
            case COLOR:
                strActual = this.mobileElement.getAttribute("color");
                break;
            case FONT_SIZE:
                strActual = this.mobileElement.getAttribute("font-size");
                break;
            default:
                strActual = this.mobileElement.getText();
        }

        System.out.println("Retrieved \"" + strActual + "\" from " + alias + separator + locator);

        // With condition false this passes only when the chosen value differs from expected.
        testResult = equalsToLogger(strActual, expected, false);

        return testResult;
    }


    @Override
    public boolean verifyContains(String expected) {
        setStepNameDefault();
        if (mobileElement == null)
            return false;

        boolean testResult = true;

        strActual = this.mobileElement.getText();

        System.out.println("Retrieved \"" + strActual + "\" from " + alias + separator + locator);

        // Example: text "Welcome back" and expected "back" match, so logSuccess reports a pass and
        // true is returned; an empty expected always matches.
        testResult = containsLogger(strActual, expected, true);

        return testResult;
    }


    @Override
    public boolean verifyNotContains(String expected) {
        setStepNameDefault();
        if (mobileElement == null)
            return false;

        boolean testResult = true;

        strActual = this.mobileElement.getText();

        System.out.println("Retrieved \"" + strActual + "\" from " + alias + separator + locator);

        // Example: text "Welcome back" and expected "back" match, so with condition false a fail
        // is reported and false is returned.
        testResult = containsLogger(strActual, expected, false);

        return testResult;
    }


    @Override
    public void verifyAllEqualsTo(String[] expected) {
        setStepNameDefault();

        // expected is matched by position, so it needs at least as many entries as there are
        // elements or an ArrayIndexOutOfBoundsException is thrown; extra entries are ignored, and
        // on an empty list the loop does nothing.
        int i = 0;
        for (MobileElement androidElement : mobileElements) {
            strActual = androidElement.getText();
            System.out.println("Retrieved \"" + strActual + "\" from " + alias + separator + locator);
            // Each result is only reported, not returned, so one element failing does not stop the
            // others being checked.
            equalsToLogger(strActual, expected[i], true);
            i++;
        }
    }

    @Override
    public void verifyAllNotEqualsTo(String[] expected) {
        setStepNameDefault();

        int i = 0;
        for (MobileElement androidElement : mobileElements) {
            strActual = androidElement.getText();
            System.out.println("Retrieved \"" + strActual + "\" from " + alias + separator + locator);
            equalsToLogger(strActual, expected[i], false);
            i++;
        }
    }

    @Override
    public void verifyAllContains(String[] expected) {
        setStepNameDefault();
        int i = 0;
        for (MobileElement androidElement : mobileElements) {
            strActual = androidElement.getText();
            System.out.println("Retrieved \"" + strActual + "\" from " + alias + separator + locator);

            containsLogger(strActual, expected[i], true);

            i++;
        }
    }

    @Override
    public void verifyAllNotContains(String[] expected) {
        setStepNameDefault();

        int i = 0;
        for (MobileElement androidElement : mobileElements) {
            strActual = androidElement.getText();
            System.out.println("Retrieved \"" + strActual + "\" from " + alias + separator + locator);

            containsLogger(strActual, expected[i], false);

            i++;
        }
    }


    /**
     * to log equals to result
     *
     * @param actualValue
     * @param expected
     * @param condition   : false means result should be != to expected
     * @return
     */

    private boolean equalsToLogger(String actualValue, String expected, boolean condition) {
        boolean testResult = false;
        // This compares the strActual field, not actualValue, so every caller sets strActual just
        // before calling; a null (a missing attribute) matches only a null expected. The result is
        // whether the check passed: with condition false, true means the values did not match.
        if (Objects.equals(strActual, expected)) {
            testResult = true;
            logSuccess(strActual, expected, condition);
        } else
            logUnSuccess(strActual, expected, condition);

        // Example: strActual "OK", expected "OK" and condition false give testResult true, a
        // reported fail, and true == false, so false is returned.
        return testResult == condition;
    }

    /**
     * to log contains result
     *
     * @param actualValue
     * @param expected
     * @param condition   : false means result should not contain expected
     * @return
     */

    private boolean containsLogger(String actualValue, String expected, boolean condition) {
        boolean testResult = false;

        // Both strActual and expected must be non-null, since contains dereferences each.
        if (strActual.contains(expected)) {
            testResult = true;
            logSuccess(strActual, expected, condition);
        } else
            logUnSuccess(strActual, expected, condition);

        return testResult == condition;
    }

    private void logSuccess(String actualValue, String expected, boolean condition) {
        // Here index 2 is equalsToLogger or containsLogger and 3 is the verify method, so the step
        // is named after the verify method, not after the test method that setStepNameDefault
        // used.
        String stepName = Thread.currentThread().getStackTrace()[3].getMethodName();

        // A match passes when a match was wanted and fails when it was not.
        if (condition)
            reportManager.reportPass(stepName, "Actual: " + actualValue + ", Expected: " + expected);
        else
            reportManager.reportFail(stepName, "Actual: " + actualValue + ", Expected: " + expected);
    }
    private void logUnSuccess(String actualValue, String expected, boolean condition) {
        String stepName = Thread.currentThread().getStackTrace()[3].getMethodName();
        // A mismatch passes only when a mismatch was wanted.
        if (!condition)
            reportManager.reportPass(stepName, "Actual: " + actualValue + ", Expected: " + expected);
        else
            reportManager.reportFail(stepName, "Actual: " + actualValue + ", Expected: " + expected);
    }

    // to alias the object
    public GenericMobileElement as(String as) {
        // Example: as("Submit") makes click report "Clicked on 'Submit',  " plus the locator.
        // setWebElements clears alias, so this must be called after it; returning this allows
        // chaining.
        alias = "'" + as + "', ";
        separator = " ";

        return this;
    }

    //this is for to create web object from locator
    public void setWebElements(By locator) {
        alias = "";
        separator = "";

        // The locator's string form is kept only for messages.
        this.locator = locator.toString();

        // findElements is the hook subclasses replace; Selenium returns an empty list, not an
        // exception, when nothing matches, which leads to the null current element below.
        this.mobileElements = findElements(locator);

        if (mobileElements.size() == 0)
            mobileElement = null;
        else
            mobileElement = mobileElements.get(0);

    }

    // Looks the locator up in the Android app session; the browser wrapper looks in its own.
    protected List<MobileElement> findElements(By locator) {
        // This uses the static Android app driver on MobileDriverManager, not the instance held by
        // this wrapper, so that driver must be set up before any lookup.
        return MobileDriverManager.driverForAndroidApp.findElements(locator);
    }

    //this is for to create web object from web element
    public void setWebElements(MobileElement element) {
        alias = "";
        separator = "";

        // With no locator, messages show the text "null" where the locator would be, through
        // string concatenation.
        this.locator = null;

        // The list is replaced by one that holds only this element.
        this.mobileElements = new ArrayList<MobileElement>();
        this.mobileElements.add(element);

        this.mobileElement = element;
    }

    //this is for to create list of web objects from list of web elements
    public void setWebElements(List<MobileElement> elements) {
        alias = "";
        separator = "";

        this.locator = null;

        // The list is replaced by a copy of elements, whose first becomes the current element.
        this.mobileElements = new ArrayList<MobileElement>(elements);

        if (mobileElements.size() == 0)
            mobileElement = null;
        else {
            this.mobileElement = mobileElements.get(0);
        }
    }

    public void setWebElements(MobileElement webElement, String locator) {
    }


    //returns all web elements
    public List<GenericMobileElement> getAllWebElements() {

        // One fresh wrapper per element, built with the same driver manager; an empty list gives
        // an empty result.
        List<GenericMobileElement> genericMobileElements = new ArrayList<GenericMobileElement>();

        for (MobileElement androidElement : mobileElements) {
            GenericAndroidAppElement genericMobileElement = new GenericAndroidAppElement(mobileDriverManager);

            // Each child shares this same list instance, so the not-found check on a child sees the
            // parent's elements; setWebElements on a child gives the child a list of its own.
            genericMobileElement.mobileElements = this.mobileElements;
            // Each child's current element is its own entry, so single-element operations on a
            // child act only on that element.
            genericMobileElement.mobileElement = androidElement;

            genericMobileElement.locator = locator;
            genericMobileElement.separator = separator;
            genericMobileElement.alias = alias;

            genericMobileElements.add(genericMobileElement);
        }

        return genericMobileElements;
    }

    @Override
    public List<GenericMobileElement> getAllMobileElements() {
        // Same result as getAllWebElements, under the name the interface requires.
        return getAllWebElements();
    }

}
