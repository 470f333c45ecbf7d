/*
 * Turns an uncaught exception anywhere in the process into a saved crash report, then ends the
 * process. init must be called first: it records the context and a service class and installs the
 * single instance as the default handler. On a crash, uncaughtException runs handleException,
 * which starts a CrashNotifier thread with the message, fills the shared crashInfo Properties with
 * package version, Build fields and the stack trace, and writes them to a crash_<millis>.cr file.
 * It then waits 3 seconds, stops the given service and kills the process. sendReportsInBackground
 * separately starts a CrashSendTask thread.
 */
package com.dalroro.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Lazily created by getInstance; the constructor is private, so every caller shares this one
     * handler and its crashInfo.
     */
    private static CrashHandler instance;
    /**
     * Accumulates keys across collectDeviceInfo and saveCrashInfoToFile calls; a later crash
     * overwrites same-named keys rather than starting from an empty set.
     */
    private Properties crashInfo = new Properties();
    /**
     * The handler that was installed before init replaced it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Class serviceClass;
    /**
     * Set by init and read by handleException, saveCrashInfoToFile and uncaughtException, so init
     * must run before any crash.
     */
    Context context;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Null input records nothing; otherwise the notifier thread starts before device info and the
     * stack trace are gathered and written, and old-report cleanup runs last. Returns true in
     * every case.
     */
    private boolean handleException(Throwable ex) {
        if (ex != null) {
            String msg = ex.getMessage();
            new CrashNotifier(this, msg).start();
            collectDeviceInfo(this.context);
            String crashFileName = saveCrashInfoToFile(ex);
            // crashFileName is null when writing the report failed.
            Logger.d("crashFileName", crashFileName);
            deleteOldCrashFiles(this.context);
        }
        return true;
    }

    private void deleteOldCrashFiles(Context context) {
        String files[] = listCrashFiles(context);
        // File.list returns null when the directory cannot be listed, so both null and empty
        // arrays skip the loop.
        if ((files != null) && (files.length > 0)) {
            // The TreeSet visits the names in sorted order.
            TreeSet sortedFiles = new TreeSet();
            sortedFiles.addAll(Arrays.asList(files));
            Iterator iterator = sortedFiles.iterator();
            while (iterator.hasNext()) {
                String filename = (String) iterator.next();
                File reportFile = new File(context.getFilesDir(), filename);
                if (shouldDeleteFile(reportFile)) {
                    reportFile.delete();
                }
            }
        }
    }

    private boolean shouldDeleteFile(File file) {
        return false;
    }

    private String saveCrashInfoToFile(Throwable ex) {
        OutputStream os;

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Each cause in the chain is printed again on its own, after the full trace of ex.
        for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        Logger.e("CrashHandler", "saveCrashInfoToFile", ex);
        String stacktrace = writer.toString();
        printWriter.close();
        // Stored under STACK_TRACE next to the device fields, so one report file holds both.
        this.crashInfo.put("STACK_TRACE", stacktrace);
        try {
            long timestamp = System.currentTimeMillis();
            String cFilefullFileName = "crash_" + timestamp + ".cr";
            // "mounted" is Environment.MEDIA_MOUNTED; without mounted external storage the report
            // goes to the app's private files directory and only the bare file name is returned.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                os = this.context.openFileOutput(cFilefullFileName, Context.MODE_PRIVATE);
            } else {
                String path = Environment.getExternalStorageDirectory().getPath();
                // With external storage the report goes to <external>/hyt/<package>/crash/ (or
                // /hyt/crash/ without a context), the directory is created if absent, and the full
                // path is returned.
                path = context != null ? (path + "/hyt/" + context.getPackageName() + "/crash/") : (path + "/hyt/crash/");
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                cFilefullFileName = path + cFilefullFileName;
                File cFile = new File(cFilefullFileName);
                os = new FileOutputStream(cFile);
            }

            // Properties.store writes every key=value pair under a comment header; a failure here
            // or while opening the stream lands in the catch and the method returns null.
            this.crashInfo.store(os, "");
            os.flush();
            os.close();
            return cFilefullFileName;
        } catch (Exception ex2) {
            Logger.e("CrashHandler", "an error occured while writing report file...", ex2);
        }
        return null;
    }

    private String[] listCrashFiles(Context context) {
        // Only the app's internal files directory is scanned, filtered through CrashFileFilter.
        return context.getFilesDir().list(new CrashFileFilter(this));
    }

    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // A missing package is logged and the Build fields are still collected.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 1);
            if (pi != null) {
                // A null versionName is stored as "not set"; versionCode is turned into a string
                // so Properties.store can write it.
                this.crashInfo.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
                this.crashInfo.put("versionCode", "" + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("CrashHandler", "Error while collect package info", e);
        }

        // Every declared field of Build is read with field.get(null), which works for static
        // fields; a field that fails is logged and the loop moves on. Each value is stringified,
        // so null becomes "null", and keyed by the field name.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields)
            try {
                field.setAccessible(true);
                String value = "" + field.get(null);
                this.crashInfo.put(field.getName(), value);
                Logger.e("CrashHandler", field.getName() + " : " + value);
            } catch (Exception e) {
                Logger.e("CrashHandler", "Error while collect crash info", e);
            }
    }

    /**
     * Saves the context and service class, remembers the previous default handler, then installs
     * this instance for all threads of the process.
     */
    public void init(Context context, Class serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void sendReportsInBackground() {
        // Each call starts a new thread running a new CrashSendTask.
        new Thread(new CrashSendTask(this)).start();
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        // The prior handler is called only when handleException returns false; otherwise the
        // crashing thread waits 3 seconds, leaving the notifier thread time to run before the
        // process ends.
        if ((!(handleException(ex))) && (this.defaultHandler != null)) {
            this.defaultHandler.uncaughtException(thread, ex);
        } else try {
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            Logger.e("CrashHandler", "Error : ", e);
        }
        // Stops serviceClass when ActivityUtils.isServiceRunning reports it running, before the process exits.
        if (this.serviceClass != null) {
            boolean running = ActivityUtils.isServiceRunning(this.context, this.serviceClass.getName());
            if (running) {
                Logger.d("MainView", "停止MainService服务");
                Intent i = new Intent(this.context, this.serviceClass);
                this.context.stopService(i);
            }
        }
        // The process is killed by its pid and then System.exit(1) is called; nothing after this
        // runs.
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    private CrashHandler() {
    }
}
