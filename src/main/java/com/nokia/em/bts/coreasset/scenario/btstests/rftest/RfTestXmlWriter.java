/*
 * Renders RF test steps and their parameters as tagged text, one nested element per step and per
 * parameter, using a table of tag labels built once when the class loads. formatSteps loops over
 * the steps and calls formatStep for each. formatStep wraps that step's parameter list,
 * description and detail fields, and each parameter is formatted the same way through
 * formatParameter. Every leaf value goes through one of the tag helpers, which return an empty
 * string for a missing or sentinel value, so absent fields leave no element at all.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

public final class RfTestXmlWriter
{
    /**
     * Tag labels indexed by position, filled by the static initializer before any method can run;
     * the indexes used below must stay below its length of 16.
     */
    private static final String[] labels;
    
    private RfTestXmlWriter() {
    }
    
    /**
     * Concatenates formatStep output for every element in list order; a null list yields an empty
     * string, not an exception.
     */
    static String formatSteps(final List<TestStep> list) {
        final boolean debugFlag = Flags.Options.debugFlag;
        final StringBuffer sb = new StringBuffer();
        if (list != null) {
            final Iterator<TestStep> iterator = list.iterator();
            boolean checkNext;
            // With the flag clear, checkNext starts true, so hasNext is tested before every next
            // call and the loop leaves through the inner break once the iterator is exhausted.
            if (debugFlag) {
                checkNext = false;
            }
            else {
                checkNext = true;
            }
            while (true) {
                appendNext: {
                    if (!checkNext) {
                        break appendNext;
                    }
                    if (!iterator.hasNext()) {
                        break;
                    }
                    checkNext = false;
                }
                sb.append(formatStep(iterator.next()));
                checkNext = true;
            }
        }
        return sb.toString();
    }
    
    /**
     * A null step contributes an empty string, so null entries in the list are skipped silently.
     */
    static String formatStep(final TestStep testStep) {
        final StringBuffer sb = new StringBuffer();
        if (testStep != null) {
            sb.append(openTag(RfTestXmlWriter.labels[1]));
            sb.append(formatParameters(testStep.getParameters()));
            sb.append(formatText(testStep.getDescription()));
            sb.append(formatStepDetails(testStep));
            sb.append(closeTag(RfTestXmlWriter.labels[0]));
        }
        return sb.toString();
    }
    
    /**
     * Each of status, value and unit is emitted only when non-null, via tagObject, so a step may
     * carry anywhere from zero to three of these elements.
     */
    static String formatStepDetails(final TestStep testStep) {
        final StringBuffer sb = new StringBuffer();
        sb.append(tagObject(RfTestXmlWriter.labels[3], testStep.getStatus()));
        sb.append(tagObject(RfTestXmlWriter.labels[4], testStep.getValue()));
        sb.append(tagObject(RfTestXmlWriter.labels[5], testStep.getUnit()));
        return sb.toString();
    }
    
    /**
     * A null description produces nothing; a non-null one still passes the labels[13] check in
     * tagString.
     */
    static String formatText(final String text) {
        final StringBuffer sb = new StringBuffer();
        if (text != null) {
            sb.append(tagString(RfTestXmlWriter.labels[6], text));
        }
        return sb.toString();
    }
    
    /**
     * Unlike the step list, a non-null but empty parameter list still emits the enclosing open and
     * close labels with nothing between them.
     */
    private static String formatParameters(final List<TestParameter> list) {
        final boolean debugFlag = Flags.Options.debugFlag;
        final StringBuffer sb = new StringBuffer();
        if (list != null) {
            sb.append(openTag(RfTestXmlWriter.labels[14]));
            final Iterator<TestParameter> iterator = list.iterator();
            boolean checkNext;
            if (debugFlag) {
                checkNext = false;
            }
            else {
                checkNext = true;
            }
            while (true) {
                appendNext: {
                    if (!checkNext) {
                        break appendNext;
                    }
                    if (!iterator.hasNext()) {
                        break;
                    }
                    checkNext = false;
                }
                sb.append(formatParameter(iterator.next()));
                checkNext = true;
            }
            sb.append(closeTag(RfTestXmlWriter.labels[15]));
        }
        return sb.toString();
    }
    
    /**
     * Name, value, minimum and maximum are each optional; for example a parameter with only a name
     * and value set yields two inner elements.
     */
    static String formatParameter(final TestParameter testParameter) {
        final StringBuffer sb = new StringBuffer();
        if (testParameter != null) {
            sb.append(openTag(RfTestXmlWriter.labels[8]));
            sb.append(tagObject(RfTestXmlWriter.labels[12], testParameter.getName()));
            sb.append(tagObject(RfTestXmlWriter.labels[7], testParameter.getValue()));
            sb.append(tagObject(RfTestXmlWriter.labels[11], testParameter.getMinimum()));
            sb.append(tagObject(RfTestXmlWriter.labels[10], testParameter.getMaximum()));
            sb.append(closeTag(RfTestXmlWriter.labels[9]));
        }
        return sb.toString();
    }
    
    /**
     * Uses -1 as the "no value" marker: tagInt(t, 5) returns the full element while tagInt(t, -1)
     * returns an empty string, so a real value of -1 cannot be written.
     */
    protected static String tagInt(final String tag, final int value) {
        String tagValue = "";
        if (value != -1) {
            tagValue = tagValue(tag, Integer.valueOf(value));
        }
        return tagValue;
    }
    
    /**
     * Same marker rule for floats, compared exactly, so -1.0f is dropped while -0.999f is written.
     */
    protected static String tagFloat(final String tag, final float value) {
        String tagValue = "";
        if (value != -1.0f) {
            tagValue = tagValue(tag, Float.valueOf(value));
        }
        return tagValue;
    }
    
    protected static String tagString(final String tag, final String value) {
        String tagValue = "";
        // Comparing the label against value, not the reverse, keeps a null value from throwing
        // here.
        if (!RfTestXmlWriter.labels[13].equals(value)) {
            tagValue = tagValue(tag, value);
        }
        return tagValue;
    }
    
    protected static String tagObject(final String tag, final Object value) {
        String tagValue = "";
        if (value != null) {
            tagValue = tagValue(tag, value);
        }
        return tagValue;
    }
    
    protected static String openTag(final String tag) {
        // The tag text is returned as-is; only closeTag adds a prefix, labels[2].
        return new StringBuilder().append("").append(tag).append("").toString();
    }
    
    protected static String closeTag(final String tag) {
        return new StringBuilder(RfTestXmlWriter.labels[2]).append(tag).append("").toString();
    }
    
    protected static String tagValue(final String tag, final Object value) {
        // The value is appended through StringBuilder.append(Object), so its toString form is
        // written and a null would appear as the text "null"; the callers above filter nulls
        // first.
        return new StringBuilder().append(openTag(tag)).append(value).append(closeTag(tag)).toString();
    }
    
    // Labels are stored XOR-encoded with a five-value rotating key.
    private static String decode(final String s) {
        // The key repeats every five characters, so for example the character at index 7 uses the
        // key for 7 % 5 = 2, which is 7; intern returns the shared canonical copy of the resulting
        // string.
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 92;
                    break;
            }
            charArray[i] = (char)(charArray[i] ^ key);
        }
        return new String(charArray).intern();
    }
    
    static {
        // Index order matters: the formatting methods address labels by position, for instance 1
        // and 0 for a step's open and close tags and 14 and 15 for the parameter list.
        final String[] labels2 = new String[16];
        labels2[0] = decode("");
        labels2[1] = decode("");
        labels2[2] = decode("");
        labels2[3] = decode("");
        labels2[4] = decode("");
        labels2[5] = decode("");
        labels2[6] = decode("");
        labels2[7] = decode("");
        labels2[8] = decode("");
        labels2[9] = decode("");
        labels2[10] = decode("");
        labels2[11] = decode("");
        labels2[12] = decode("");
        labels2[13] = decode("");
        labels2[14] = decode("");
        labels2[15] = decode("");
        labels = labels2;
    }
}
