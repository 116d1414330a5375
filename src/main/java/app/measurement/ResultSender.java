package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.H_2;

public class ResultSender {

    /** Hands value (maybe null) to the receiver under "r". */
    public void sendString(String value, H_2 receiver) {
        Bundle bundle = new Bundle();
        bundle.putString("r", value);
        receiver.a(bundle);
    }
}
