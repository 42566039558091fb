/*
 * Holds a single shared String constant and no state or behavior.
 */
package com.galrifen.libs;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
