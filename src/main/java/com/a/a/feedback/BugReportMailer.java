/*
 * Builds a bug report mail from device and app details plus optional extra text, and hands it to a
 * mail app through a SENDTO intent. If no app can take the intent, a short toast is shown instead.
 */
package com.a.a.feedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.IxraRex.game.PrincessVSMonsters.R;

import java.util.ArrayList;
import java.util.List;

public final class BugReportMailer {
  private static String getAppVersion(Context context) {
    // Get version name.
    PackageManager pm = context.getPackageManager();
    // Stays "1.0" when the package lookup fails.
    String versionName = "1.0";
    try {
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
      versionName = pi.versionName;
    } catch (final PackageManager.NameNotFoundException ignored) {
      // Keep the default version name.
    }
    return versionName;
  }

  public static void sendMail(Context context, String title, String content) {
    // Generate the bug report mail content.
    List<Object> message = new ArrayList<Object>(10);
    message.add("Device model: " + Build.MODEL);
    message.add("Firmware version: " + Build.VERSION.RELEASE);
    message.add("Brand: " + Build.BRAND);
    message.add("App version:" + getAppVersion(context));
    // The joined line reads like "Device model: X,Firmware version: Y,Brand: Z,App version:V",
    // with no space after the commas.
    String tipString = TextUtils.join(",", message);

    // Create bug report mail intent.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "bug-report@reports.example"));
    // A new task is needed because the context may not be an activity, for example the application
    // context passed in by CrashReporter.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(Intent.EXTRA_SUBJECT, title);
    // With null content the body is only the device line; otherwise the content follows it after a
    // newline.
    intent.putExtra(Intent.EXTRA_TEXT, (content == null) ? tipString : tipString + "\n" + content);

    try {
      // Launch bug report mail application.
      context.startActivity(intent);
    } catch (final ActivityNotFoundException e) {
      Toast.makeText(context, R.string.send_email_failed, Toast.LENGTH_SHORT).show();
    }
  }
}
