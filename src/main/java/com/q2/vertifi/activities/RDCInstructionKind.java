/*
 * Names three instruction kinds, FRONT, BACK and PREVIEW, visible only within this package.
 */
package com.q2.vertifi.activities;

enum RDCInstructionKind { FRONT, BACK, PREVIEW }
