// Stand-in for Google Play services measurement: a value handed to a result consumer.
package com.google.android.gms.internal.measurement;

public class B1_2 {
}
