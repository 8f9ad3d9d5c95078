/*
 * Hands the locale chosen by LocaleInitRunnable back to the activity's applyLocale, because that
 * runnable posts it through util.v.a instead of calling it directly.
 */
package com.syviria.mobikidbrowser;

final class LocaleApplyRunnable implements Runnable {
    private String locale;
    private LocaleInitRunnable owner;

    LocaleApplyRunnable(LocaleInitRunnable owner, String locale) {
        this.owner = owner;
        this.locale = locale;
    }

    @Override
    public final void run() {
        this.owner.activity.applyLocale(this.locale);
    }
}
