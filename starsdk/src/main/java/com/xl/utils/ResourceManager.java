package com.xl.utils;

import android.content.Context;

/**
 * Looks up the app's own resources by name, so library code needs no R class of the game.
 */
public class ResourceManager {

	/**
	 * The id of resource name of the given type ("string", "drawable" ...), or 0 when there is none.
	 */
	public static int getIdByName(Context context, String type, String name)
	{
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
