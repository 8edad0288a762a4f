/*
 * Defines an ExpandableSection preset. Its header uses the "How-To-Use" string and a
 * ProductStrings title, and the toggle callback passes straight to the superclass.
 */
package app.product.view;

import android.annotation.SuppressLint;
import android.content.Context;

import kotlin.jvm.functions.Function2;

import app.localization2.ProductStrings;

import kotlin.Unit;

@SuppressLint("ViewConstructor")
public final class HowToUseSection extends ExpandableSection {
	public HowToUseSection(Context context, Function2<? super ExpandableSection, ? super Boolean, Unit> fn) {
		super(context, "How-To-Use", ProductStrings.INSTANCE.getString("howToUse", "How to use"), fn);
	}
}
