package dialogs;

import android.content.Context;
import android.widget.Toast;

import java.util.concurrent.Future;

public class DialogController {
    public final Context context;
    /** The running job the dialog waits for; cleared once it finished or failed. */
    public Future<?> job;

    public DialogController(Context context, Future<?> job) {
        this.context = context;
        this.job = job;
    }

    public void showError(Exception e) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
