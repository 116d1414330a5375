// Stand-in for Play services measurement: an EES evaluation error.
package com.google.android.gms.internal.measurement;

public class J_2 extends Exception {
}
