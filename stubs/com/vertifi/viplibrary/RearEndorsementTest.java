package com.vertifi.viplibrary;

/**
 * Stand-in for the outside image library's rear endorsement test (com.vertifi.viplibrary): the
 * results it gives. The test itself is {@link VIPLibrary#testRearEndorsement}.
 */
public class RearEndorsementTest {
    public enum EndorsementResult {
        VIP_ENDORSEMENT_TEST_NOT_TESTED,
        VIP_ENDORSEMENT_TEST_PASSED
    }
}
