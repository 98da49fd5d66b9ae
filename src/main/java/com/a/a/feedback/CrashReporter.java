/*
 * Catches uncaught exceptions for the whole process and mails each stack trace through
 * BugReportMailer. It then passes the exception on to whichever default handler was set before it.
 * install must be called before anything that depends on the reporter being active, and it takes
 * effect at most once.
 */
package com.a.a.feedback;

import android.content.Context;

import com.IxraRex.game.PrincessVSMonsters.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
  private Context context;

  private Thread.UncaughtExceptionHandler defaultHandler;

  private String reportTitle;

  /**
   * Together with the synchronized install, this keeps a second call from wrapping the reporter
   * around itself.
   */
  private static volatile boolean installed = false;

  public synchronized static void install(Context context) {
    if (!installed) {
      installed = true;
      // Install CrashReporter
      Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(context));
    }
  }

  private CrashReporter(Context context) {
    // The application's context: the handler outlives the activity that installs it.
    this.context = context.getApplicationContext();
    this.reportTitle = context.getString(R.string.title_bug_report);
    // This captures the earlier handler: the constructor runs as the argument to
    // setDefaultUncaughtExceptionHandler, so it finishes before the replacement happens.
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable exception) {
    // Send bug report mail.
    ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
    // Renders the full trace, including causes, into memory so it can go into the mail body.
    exception.printStackTrace(new PrintStream(byteOutputStream));
    BugReportMailer.sendMail(context, reportTitle, byteOutputStream.toString());

    // Handle exception using the default exception handler.
    if (defaultHandler != null) {
      // Without a previous handler, the exception stops here after the mail intent.
      defaultHandler.uncaughtException(thread, exception);
    }
  }
}
