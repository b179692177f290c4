/*
 * Calls the ReactModulesUtils validators directly, with no host. Ids are trimmed and parsed into
 * positive longs and tokens are trimmed, while malformed input raises
 * InvalidReactParameterException with code INVALID_PARAMETER.
 */
package com.pelbevan.core.react_modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class ReactModulesUtilsTest {

    @Test
    public void idsAndTokensAreTrimmed() throws Exception {
        assertEquals(42L, ReactModulesUtils.validateEditionId(" 42 "));
        // Leading zeros parse away: "007" gives 7.
        assertEquals(7L, ReactModulesUtils.validateEditionDefId("007"));
        assertEquals(3L, ReactModulesUtils.validateArticleId("3"));
        assertEquals("token", ReactModulesUtils.validateToken(" token "));
    }

    @Test
    public void badInputIsRejectedAsInvalidParameter() {
        // Each bad value is tried on all three id validators. The values cover null, blank,
        // non-digits, a decimal, a number beyond the long range, zero and a negative.
        for (String id : new String[]{null, "", " ", "12a", "1.5", "99999999999999999999", "0", "-7"}) {
            assertInvalid(() -> ReactModulesUtils.validateEditionId(id));
            assertInvalid(() -> ReactModulesUtils.validateEditionDefId(id));
            assertInvalid(() -> ReactModulesUtils.validateArticleId(id));
        }
        assertInvalid(() -> ReactModulesUtils.validateToken(null));
        assertInvalid(() -> ReactModulesUtils.validateToken(" "));
    }

    private static void assertInvalid(ThrowingRunnable call) {
        // Both the exception type and its error code value are checked.
        InvalidReactParameterException e = assertThrows(InvalidReactParameterException.class, call);
        assertEquals("INVALID_PARAMETER", e.getErrorCode().getErrorCodeValue());
    }
}
