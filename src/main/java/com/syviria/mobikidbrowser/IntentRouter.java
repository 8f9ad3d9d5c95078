/*
 * Routes incoming intents by action. While handlingIntents is false, launch only stores the intent
 * on the activity. Once it is true, LOAD opens the data URL in the current tab and SEARCH sends a
 * URI-load event to Gecko. VIEW loads through LoadIntentUrlTask after the TabQueueRunnable check,
 * and the helper broadcast either opens downloads or passes the intent to lq.a(context).
 */
package com.syviria.mobikidbrowser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.syviria.mobikidbrowser.framework.fragments.intents.IntentLauncher;
import com.syviria.mobikidbrowser.model.util.UiUtils;

import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.GeckoEvent;
import org.mozilla.gecko.lq;
import org.mozilla.gecko.mozglue.ContextUtils;
import org.mozilla.gecko.util.v;

public final class IntentRouter implements IntentLauncher {
	/**
	 * Public and mutable; launch reads it on every call to choose between storing and handling the
	 * intent.
	 */
	public boolean  handlingIntents = false;

	
	/**
	 * next runs either directly or after Gecko reports Tabs:TabsOpened, depending on the tab queue
	 * check.
	 */
	public final void runWhenTabQueueReady(Runnable next, Context context){
		v.c(new TabQueueRunnable(this, context, next));
	}
	
	
	@Override
	public final void launch(final FragmentActivity activity, BrowserApp2 browser, Intent intent){
		if(intent != null) {
			ContextUtils.SafeIntent sIntent = new ContextUtils.SafeIntent(intent);
			if(!this.handlingIntents) {
				activity.setIntent(intent);
			}else{
			
				final String action = sIntent.getAction();
				
				new StringBuilder().append("action  : ").append(action);
				
				if ("org.mozilla.gecko.LOAD".equals(action)) {
					// browser must not be null on this path, unlike the downloads path, which
					// checks it.
					browser.openUrl(sIntent.getDataString());
		        } else if ("android.intent.action.SEARCH".equals(action)) {
		           
	                GeckoAppShell.a(GeckoEvent.createURILoadEvent(UiUtils.getIntentUrl(sIntent)));
		        } else if ("android.intent.action.VIEW".equals(action)) {
		        	runWhenTabQueueReady(new LoadIntentUrlTask(this, sIntent), activity);
		        } else if ("org.mozilla.fennec.helperBroadcastAction".equals(action)) {
		            Context context = activity.getApplicationContext();
		    		Uri data = sIntent.getData();
		    		
		    		if (data != null) {
		    			final String eventType = data.getQueryParameter("eventType");
		    			final String handlerKey = data.getQueryParameter("handlerKey");
		
		    			// Both query parameters must be present: getQueryParameter returns null
		    			// for a missing one, and equalsIgnoreCase on null throws.
		    			if (eventType.equalsIgnoreCase("notification-clicked") && handlerKey.equalsIgnoreCase("downloads")) {
		    				if(browser != null)
		    					browser.openDownloads(null);
		    			} else {
		
		    				lq helperAppManager = lq.a(context);
		    				helperAppManager.a(sIntent);
		    			}
		    		}
		        }else if ("android.intent.action.SEARCH".equals(action)) {
		        	
		            GeckoAppShell.a(GeckoEvent.createURILoadEvent(UiUtils.getIntentUrl(sIntent)));
		        }
			}
		}
	}
}
