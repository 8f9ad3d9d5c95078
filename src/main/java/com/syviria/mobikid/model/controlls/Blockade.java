/*
 * A full-screen overlay view with three info panels and a set of floating action buttons, driven
 * by a service. updateForService shows the PIN pad button and toggles the PIN panel. updateForTask
 * fills the block panel with the top app's icon and label, then hands the view to a
 * BlockadeController. scheduleShowcase posts a ShowcaseStarter that may build a guided showcase,
 * kept in the showcase field until the FontHelper dismiss listener or release clears it.
 */
package com.syviria.mobikid.model.controlls;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.fabcomponent.FabButton;
import com.syviria.fabcomponent.FabComponent;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.appstate.AppStateLevel;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.controlls.listeners.ToggleableFabListener;
import com.syviria.siroccoshowcase.DismissListener;
import com.syviria.siroccoshowcase.Showcase;
import com.syviria.mobikid.R;

public class Blockade extends RelativeLayout
{
    // Full-screen overlay window parameters
    static 
    {
        // The parameters are shared by every instance and returned by getParams, so a change made
        // through any Blockade affects all of them. Only the flag value depends on the API level:
        // 298 from API 14 and 296 below it.
        int i;
        if (Build.VERSION.SDK_INT >= 14)
        {
            i = 298;
        } else
        {
            i = 296;
        }
        params = new WindowManager.LayoutParams(-1, -1, 2003, i, -3);
        Blockade.params.gravity = 48;
        Blockade.params.screenOrientation = 1;
    }

    public Blockade(Context context)
    {
        super(context);
        // Every constructor binds a FontHelper to this view as the showcase dismiss listener; it
        // nulls the showcase field when a showcase closes.
        showcaseListener = new FontHelper(this);
        init(context);
    }

    public Blockade(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        showcaseListener = new FontHelper(this);
        init(context);
    }

    public Blockade(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        showcaseListener = new FontHelper(this);
        init(context);
    }

    private void init(Context context)
    {
        // Passing this as the root attaches the inflated views to this layout, so every lookup
        // below searches that tree.
        root = LayoutInflater.from(context).inflate(R.layout.view_blockade, this);
        // Each holder gets the icon, message, title and info ids of its own panel; the block
        // panel's icon and message are the views updateForTask fills.
        infoAboutBlock = new BlockadeViewHolder(this, root, R.id.blockade_block_icon, R.id.blockade_block_message, R.id.blockade_block_title, R.id.blockade_block_info);
        infoAboutPin = new BlockadeViewHolder(this, root, R.id.blockade_pin_icon, R.id.blockade_pin_message, R.id.blockade_pin_title, R.id.blockade_pin_info);
        infoAboutFeature = new BlockadeViewHolder(this, root, R.id.blockade_feature_icon, R.id.blockade_feature_message, R.id.blockade_feature_title, R.id.blockade_feature_info);
        askFab = (FabButton)root.findViewById(R.id.blockadeFabAsk);
        refreshFab = (FabButton)root.findViewById(R.id.blockadeFabAutorefresh);
        pinPadFab = (FabButton)root.findViewById(R.id.blockadeFabReset);
        settingsFab = (FabButton)root.findViewById(R.id.settingsFab);
        fabComponent = (FabComponent)root.findViewById(R.id.blockade_fabs);
    }

    /**
     * true shows the PIN panel and false hides it.
     */
    private void showPinInfo(boolean flag)
    {
        if (flag)
        {
            infoAboutPin.show();
            return;
        } else
        {
            infoAboutPin.hide();
            return;
        }
    }

    /**
     * True only while AppHelpers.d returns false for "ShowcaseWithFab" and the main FAB is visible (0 is
     * VISIBLE).
     */
    final boolean shouldShowFabShowcase()
    {
        return !AppHelpers.d(getContext(), "ShowcaseWithFab") && fabComponent.getMainButtonView().getVisibility() == 0;
    }

    public final void scheduleShowcase()
    {
        // ShowcaseStarter runs 250 ms later from root's message queue, so its visibility checks
        // see the state at that time rather than at this call.
        root.postDelayed(new ShowcaseStarter(this), 250L);
    }

    public final void updateForService(MobikidService mobikidservice)
    {
        // 0 is VISIBLE, so the PIN pad button is shown on every call. The PIN panel appears at
        // three or more failed PINs in the session: a count of 3 shows it and 2 hides it.
        getPinPadFab().setVisibility(0);
        if (mobikidservice.getDataManager().session.getPinFailCount() >= 3)
        {
            showPinInfo(true);
            return;
        } else
        {
            showPinInfo(false);
            return;
        }
    }

    /**
     * The label and icon come from the matching AppEntry when the data manager has one, otherwise
     * from the package manager's ApplicationInfo for the top activity's package. A failure during
     * that lookup is swallowed and the feature check still runs. A failure after that is caught by
     * the outer handler, so this method never throws.
     */
    public final void updateForTask(MobikidService mobikidservice, ActivityManager.RunningTaskInfo runningtaskinfo, String s, BlockadeController blockadecontroller)
    {
        try
        {
            if (infoAboutBlock.icon != null && infoAboutBlock.message != null)
            {
                // Starts empty, so an app whose lookup succeeds without a label shows empty text
                // instead of the previous app's label.
                String s1 = "";
                Drawable drawable = null;
                try
                {
                    AppEntry appentry = mobikidservice.getDataManager().findApp(runningtaskinfo.topActivity.getPackageName());
                    if (appentry != null)
                    {
                        s1 = appentry.getLabel();
                        drawable = appentry.getIcon();
                    } else
                    {
                        PackageManager packagemanager = mobikidservice.getPackageManager();
                        ApplicationInfo applicationinfo = packagemanager.getApplicationInfo(runningtaskinfo.topActivity.getPackageName(), 0);
                        String s2 = s1;
                        if (applicationinfo != null)
                        {
                            drawable = packagemanager.getApplicationIcon(applicationinfo);
                            CharSequence label = packagemanager.getApplicationLabel(applicationinfo);
                            s2 = s1;
                            if (label != null)
                            {
                                s2 = label.toString();
                            }
                        }
                        s1 = s2;
                    }
                    // Without an icon the previous one stays, while the message text is
                    // overwritten on every successful lookup.
                    if (drawable != null)
                    {
                        infoAboutBlock.icon.setImageDrawable(drawable);
                    }
                    infoAboutBlock.message.setText(s1);
                }
                catch (Throwable throwable) { }
            }
            // The feature panel follows flag 4 of AppStateLevel.INSTANCE, checked again on each
            // call.
            if (AppStateLevel.INSTANCE.hasFlag(4))
            {
                infoAboutFeature.show();
            } else
            {
                infoAboutFeature.hide();
            }
            // Runs only after the panels are updated, with null as the last argument.
            blockadecontroller.handleTask(this, mobikidservice, runningtaskinfo, null);
            return;
        }
        catch (Throwable throwable1)
        {
            return;
        }
    }

    public final void hideShowcase()
    {
        if (showcase != null)
        {
            showcase.hide();
        }
    }

    /**
     * Hides a showcase still showing and drops the ask button's listener.
     */
    public final void release()
    {
        hideShowcase();
        showcase = null;
        askFabListener = null;
    }

    /**
     * Both ask notifications do nothing when no listener is set, including after release.
     */
    public final void notifyAskConfirmed()
    {
        if (askFabListener != null)
        {
            askFabListener.suppress();
        }
    }

    public final void notifyAskDismissed()
    {
        if (askFabListener != null)
        {
            askFabListener.unsuppress();
        }
    }

    // The FAB component is visible only while at least one of its buttons is
    public final void updateFabVisibility()
    {
        boolean flag = false;
        int j = fabComponent.getButtons().size();
        int i = 0;
        // Scans until a button reports VISIBLE (0), then sets flag and leaves at once. Buttons
        // that are not visible continue the loop. With none visible, or no buttons at all, flag is
        // still false when i reaches j.
        do
        {
label0:
            {
                if (i < j)
                {
                    if (fabComponent.getButtons().get(i).getVisibility() != 0)
                    {
                        break label0;
                    }
                    flag = true;
                }
                fabComponent.setVisibility(flag);
                return;
            }
            i++;
        } while (true);
    }

    public FabButton getAskFab()
    {
        return askFab;
    }

    public FabComponent getFabComponent()
    {
        return fabComponent;
    }

    public BlockadeViewHolder getInfoAboutBlock()
    {
        return infoAboutBlock;
    }

    public BlockadeViewHolder getInfoAboutPin()
    {
        return infoAboutPin;
    }

    /**
     * Returns the shared static parameters, not a per-instance object.
     */
    public final WindowManager.LayoutParams getParams()
    {
        return params;
    }

    public FabButton getPinPadFab()
    {
        return pinPadFab;
    }

    public FabButton getRefreshFab()
    {
        return refreshFab;
    }

    public FabButton getSettingsFab()
    {
        return settingsFab;
    }

    /**
     * True while a showcase reference is held: ShowcaseBuilderCallback sets it when it builds one,
     * and dismiss or release clears it.
     */
    public boolean getShowcaseVisibility()
    {
        return showcase != null;
    }

    public void setAskFabListener(ToggleableFabListener togglablefablistener)
    {
        askFabListener = togglablefablistener;
    }

    public static final WindowManager.LayoutParams params;
    /**
     * Set by setAskFabListener. notifyAskConfirmed suppresses it and notifyAskDismissed
     * unsuppresses it.
     */
    private ToggleableFabListener askFabListener;
    /**
     * Read directly by ShowcaseStarter and FontHelper in this package.
     */
    FabComponent fabComponent;
    private FabButton askFab;
    private FabButton refreshFab;
    private FabButton settingsFab;
    /**
     * Its root is the showcase target when the main FAB is hidden.
     */
    BlockadeViewHolder infoAboutBlock;
    private BlockadeViewHolder infoAboutFeature;
    private BlockadeViewHolder infoAboutPin;
    /**
     * ShowcaseBuilderCallback installs this listener on every showcase it builds.
     */
    protected DismissListener showcaseListener;
    /**
     * Null when no showcase is held. Written by ShowcaseBuilderCallback and cleared by the dismiss
     * listener and by release.
     */
    Showcase showcase;
    private FabButton pinPadFab;
    private View root;
}
