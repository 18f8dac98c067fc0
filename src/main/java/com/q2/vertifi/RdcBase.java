/*
 * Declares an empty abstract base class with no members or behaviour.
 */
package com.q2.vertifi;

public abstract class RdcBase {
}
