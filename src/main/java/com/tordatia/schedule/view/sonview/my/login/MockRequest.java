// Stand-in for the sign-in service's own number look-up behind a one-tap token: the carrier
// can't be reached here, and the login flow does not read the answer (see README).
package com.tordatia.schedule.view.sonview.my.login;

public class MockRequest {
    /** The phone number behind token; the stand-in knows none and answers null. */
    public static String getPhoneNumber(String token) {
        return null;
    }
}
