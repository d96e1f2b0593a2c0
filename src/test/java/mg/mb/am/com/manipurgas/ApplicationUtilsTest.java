/*
 * Checks both ApplicationUtils date converters: "2-8-2026" becomes zero-padded "2026-08-02" and
 * empty input gives null. In the other direction, "2026-07-01" shows as "01-07-2026", all zeros as
 * dashes, and unparsable text as null.
 */
package mg.mb.am.com.manipurgas;

import org.junit.Test;

import mg.mb.am.com.manipurgas.utils.ApplicationUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ApplicationUtilsTest {

    @Test
    public void dateFormatsConvertBothWaysAndShowNoDateAsDashes() {
        assertEquals("2026-08-02", ApplicationUtils.convertDateFormat("2-8-2026"));
        assertNull(ApplicationUtils.convertDateFormat(""));
        assertEquals("01-07-2026", ApplicationUtils.mobileDisplayDateFormat("2026-07-01"));
        assertEquals("--", ApplicationUtils.mobileDisplayDateFormat("0000-00-00"));
        assertNull(ApplicationUtils.mobileDisplayDateFormat("not a date"));
    }
}
