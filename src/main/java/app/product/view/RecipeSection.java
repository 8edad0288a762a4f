/*
 * Defines an ExpandableSection preset with the "Recipe" header string and a localized Recipe
 * title. The toggle callback passes through unchanged.
 */
package app.product.view;

import android.annotation.SuppressLint;
import android.content.Context;

import kotlin.jvm.functions.Function2;

import app.localization2.ProductStrings;

import kotlin.Unit;

@SuppressLint("ViewConstructor")
public final class RecipeSection extends ExpandableSection {
	public RecipeSection(Context context, Function2<? super ExpandableSection, ? super Boolean, Unit> fn) {
		super(context, "Recipe", ProductStrings.INSTANCE.getString("recipe", "Recipe"), fn);
	}
}
