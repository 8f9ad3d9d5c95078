package com.syviria.siroccoshowcase;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Public setup interface for building new Showcase views. 
 * 
 *
 */
public final class ShowcaseSetup {
	
	/**
	 * build() clears all three references. Every setter checks them, so calls made after build()
	 * are ignored and just return this.
	 */
	private ShowcaseLayout layout;
	private Context context;
	private ShowcaseTextHelper textHelper;
	
	/**
	 * Initializes a new ShowcaseSetup to assist the client in
	 * configuring the associated layout to be shown. 
	 * @param context The android context
	 * @param layout The layout to configure
	 */
	protected ShowcaseSetup(Context context, ShowcaseLayout layout) {
		this.context = context;
		this.layout = layout;
		this.textHelper = new ShowcaseTextHelper(layout);
	}
	
	/**
	 * Completes setting up the Showcase view, and returns an opaque reference to 
	 * it so the client can control it when necessary. The Showcase view is not 
	 * actually displayed until {@link Showcase#show()} is called.  
	 * @return Showcase object 
	 */
	public final Showcase build() {
		Showcase result = null;
		
		// A second call returns null, because the first call cleared layout and context.
		if (layout != null && context != null && textHelper != null) {
			context = null; // this setup is done
	
			// commit setup
			textHelper.commit();
			// commit() has already disposed the helper, so it is only dropped here.
			textHelper = null;
	
			result = layout; // return as Showcase
			layout = null;
		}
	
		return result;
	}
	
	/**
	 * Sets the dismiss listener for this showcase. The listener is notified 
	 * when the showcase is hidden and disposed. 
	 * @param listener
	 * @return this ShowcaseSetup instance
	 */
	public final ShowcaseSetup setDismissListener(DismissListener listener) {
		// Ignored after build().
		if (layout != null && context != null) {
			layout.setDismissListener(listener);
		}
		
		return this;
	}
	
	/**
	 * Adds a Target to this Showcase, with a cling using the layout's defaults.
	 * 
	 * @param target
	 * 
	 * @return this ShowcaseSetup instance
	 */
	public final ShowcaseSetup addTarget(Target target) {
		// Each target gets its own ClingPainter. Clings and targets must stay index-aligned,
		// because the layout pairs them by position and treats lists of unequal size as having no
		// valid targets.
		if (layout != null && context != null) {
			
			// Import these defaults when creating new views (must be 
			// updated if any new properties/themed values are added)
			
			final int clingColor = layout.getClingColor();
			final int clingHighlightColor = layout.getClingHighlightColor();
			final int clingPadding = layout.getClingPadding();
			// The painter's allowBigViews comes from the layout's useTargetDimensions value, not
			// from its allowBigViews attribute.
			final boolean allowBigViews = layout.usesTargetDimensions();

			if (layout != null && context != null) {
				
				// The painter reads its base radii from dimension resources here, so the setup
				// context must be able to resolve them.
				ClingPainter painted = new ClingPainter(context);

				// set parameters from the layout's defaults
				painted.setClingColor(clingColor);
				painted.setPadding(clingPadding);
				painted.setAllowBigViews(allowBigViews);
				painted.setHighlightColor(clingHighlightColor);
				
				// add
				layout.clings.add(painted);
				layout.targets.add(target);
			}
		}
		
		return this;
	}
	
	/**
	 * Sets a title for the specified target, using the layout's title layout. 
	 * 
	 * @param target
	 * @param text
	 * @param font
	 * @return this ShowcaseSetup instance
	 */
	public final ShowcaseSetup setTitle(ShowcaseTarget target, String text, Typeface font) {
		
		// A second call replaces the earlier title for this setup.
		if (layout != null && context != null && textHelper != null) {
		
			textHelper.setTitle(target, text, font);
			
		}
		
		return this;
	}
	
	/**
	 * Sets the title and text for the layout's text layout. This 
	 * combines both the title and the text parameters into a string, using 
	 * two separator newlines, and passes it to the text helper.
	 * 
	 * @param target The target to position the text relative to
	 * @param title
	 * @param text
	 * @param font the typeface to use (optional)
	 * 
	 * @return this ShowcaseSetup instance
	 */
	public final ShowcaseSetup setTitleAndText(ShowcaseTarget target, String title, String text, Typeface font) {
		// Built before the checks, e.g. "Menu" and "Tap here" become "Menu\n\nTap here". A null
		// part becomes the literal text null.
		final String content = title + "\n\n" + text;
		
		if (layout != null && context != null && textHelper != null) {
			
			textHelper.setText(target, content, font);
				
		}
		
		return this;
	}

}
