/*
 * Called to finish a scheduled job, given the JobParameters it ran with.
 */
package app.measurement;

import android.app.job.JobParameters;

public interface JobCallback {
    void finishJob(JobParameters params);
}
