/*
 * Builds a bit mask for a task, starting from 67108864 and only OR-ing flags into it, so the
 * result is never 0. Bit 0x4000 is added when a listed setup-wizard package is running the
 * account-adding activity. Bit 0x400000 is added when the task is otherwise a setup-wizard task,
 * shows the recents activity, or is a Play Store screen inside a com.syviria.mobikid task.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SetupWizardGuard
  extends TaskChecker
{
  private static List<String> allowedClasses = new ArrayList();
  private static List<String> setupWizardPackages = new ArrayList();
  private static List<String> vendingPackages = new ArrayList();
  
  static
  {
    setupWizardPackages.add("com.sonymobile.setupwizard");
    setupWizardPackages.add("com.sonyericsson.setupwizard");
    setupWizardPackages.add("com.sonymobile.initialbootsetup");
    setupWizardPackages.add("com.sonyericsson.initialbootsetup");
    // The recents activity class name is read from TaskChecker once, at class load.
    allowedClasses.add(TaskChecker.getRecentsActivity());
    vendingPackages.add("com.android.vending");
  }
  
  public SetupWizardGuard(MobikidService service)
  {
    super(service);
  }
  
  @Override
  public final int classify(ActivityManager.RunningTaskInfo taskInfo, List<ActivityManager.RunningServiceInfo> runningServices)
  {
    int i = 67108864;
    Iterator setupIterator = setupWizardPackages.iterator();
    while (setupIterator.hasNext())
    {
      String setupPackage = (String)setupIterator.next();
      // A task's base package matches at most one setup package, so only one branch adds bits. For
      // example, a listed setup base with a different top class gives 67108864 | 0x400000 =
      // 71303168.
      if ((taskInfo.baseActivity.getPackageName().equals(setupPackage)) && (taskInfo.topActivity.getClassName().equals("com.sony.snei.np.android.account.activity.AddAccountActivity")))
      {
        i |= 0x4000;
      }
      else
      {
        int j = i;
        if (taskInfo.baseActivity.getPackageName().equals(setupPackage)) {
          j = i | 0x400000;
        }
        i = j;
      }
    }
    Iterator classIterator = allowedClasses.iterator();
    while (classIterator.hasNext())
    {
      String className = (String)classIterator.next();
      if (className.equals(taskInfo.topActivity.getClassName())) {
        i |= 0x400000;
      }
    }
    Iterator vendingIterator = vendingPackages.iterator();
    while (vendingIterator.hasNext())
    {
      String vendingPackage = (String)vendingIterator.next();
      int j = i;
      // Both checks must hold. A Play Store top activity in any other task adds nothing.
      if (vendingPackage.equals(taskInfo.topActivity.getPackageName()))
      {
        j = i;
        if ("com.syviria.mobikid".equals(taskInfo.baseActivity.getPackageName())) {
          j = i | 0x400000;
        }
      }
      i = j;
    }
    return i;
  }
}
