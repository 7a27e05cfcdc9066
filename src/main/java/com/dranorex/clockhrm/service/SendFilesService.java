/*
 * Runs a periodic background job through JobScheduler. scheduleJob registers job id 123, and
 * cancelJob removes it using the same id. When the system starts the job, onStartJob hands the
 * work to a new thread. The thread counts 20 one-second steps and then reports completion with
 * jobFinished. onStopJob sets a volatile flag that the worker checks between steps, so a stop from
 * the system ends the loop early.
 */
package com.dranorex.clockhrm.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public class SendFilesService extends JobService {
    public static String TAG = SendFilesService.class.getName();
    /**
     * Volatile so the worker thread sees the write made by onStopJob on the main thread.
     */
    private volatile Boolean jobCancelled = false;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "onStartJob");
        jobCancelled = false;
        doBackgroundWork(jobParameters);
        // Returning true tells the scheduler that work continues on another thread and the job
        // stays active until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.d(TAG, "onStopJob");
        jobCancelled = true;
        // Returning false asks the scheduler not to retry this interrupted run.
        return false;
    }

    private void doBackgroundWork(final JobParameters params){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Takes about 20 seconds in all, checking the cancel flag before each one-second
                // sleep; after a cancel the thread returns without calling jobFinished.
                for (int i = 0; i < 20 ; i++) {
                    Log.d(TAG," run: " +i);
                    if(jobCancelled)
                        return;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "Job finished");
                // The false argument reports success, so this run is not rescheduled.
                jobFinished(params,false);
            }
        }
        ).start();
    }


    public static void scheduleJob(Context context){
        ComponentName componentName = new ComponentName(context, SendFilesService.class);
        // The job runs only while charging and on an unmetered network, survives reboots because
        // it is persisted, and repeats every 15 * 60 * 1000 = 900000 ms, i.e. 15 minutes.
        JobInfo info = new JobInfo.Builder(123,componentName)
                .setRequiresCharging(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                .setPersisted(true)
                .setPeriodic(15 * 60 * 1000)
                .build();

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(info);
        // Scheduling again with the same id replaces the pending job, and only this call's result
        // decides which log line is written.
        if(scheduler.schedule(info) == JobScheduler.RESULT_SUCCESS){
            Log.d(TAG,"Job scheduled");
        }else{
            Log.d(TAG,"Job scheduling failed");
        }
    }

    public static void cancelJob(Context context){
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(123);
        Log.d(TAG,"Job cancelled");
    }
}
