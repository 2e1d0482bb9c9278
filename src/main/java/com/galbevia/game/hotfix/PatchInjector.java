/*
 * Makes classes from a patch jar take priority over the app's own classes. inject() loads the jar
 * with a DexClassLoader, reads the private pathList.dexElements array of both loaders by
 * reflection, and writes a merged array, with the patch elements first, back into the app loader.
 * Lookup walks the array in order, so a class present in both is taken from the patch. Any failure
 * is logged.
 */
package com.galbevia.game.hotfix;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * 热更新：把补丁jar包的dex放到应用自己的dex之前，补丁里的类（如JarLoader）就会先被找到
 */
public class PatchInjector {

	public static void inject(Context context, String jarPath) {
		try {
			ClassLoader appLoader = context.getClassLoader();
			// Optimized dex output goes to the app's private "dex" directory, which getDir creates
			// if it is absent.
			String optimizedDir = context.getDir("dex", 0).getAbsolutePath();
			DexClassLoader patchLoader = new DexClassLoader(jarPath, optimizedDir, null, appLoader);

			Object patchElements = getDexElements(getPathList(patchLoader));
			Object appPathList = getPathList(appLoader);
			Object appElements = getDexElements(appPathList);

			// 补丁在前，应用自己的在后
			int patchLength = Array.getLength(patchElements);
			int appLength = Array.getLength(appElements);
			// The new array must have the runtime element type of the app's array, not Object[],
			// or the reflective set fails. For example, 2 patch elements and 5 app elements give
			// length 7, with the patch elements at indices 0 and 1.
			Object elements = Array.newInstance(appElements.getClass().getComponentType(), patchLength + appLength);
			System.arraycopy(patchElements, 0, elements, 0, patchLength);
			System.arraycopy(appElements, 0, elements, patchLength, appLength);

			Field dexElements = appPathList.getClass().getDeclaredField("dexElements");
			dexElements.setAccessible(true);
			dexElements.set(appPathList, elements);
			Log.d("galbevia", "热更新注入成功 " + jarPath);
		} catch (Throwable t) {
			Log.e("galbevia", "热更新注入失败 " + jarPath, t);
		}
	}

	private static Object getPathList(ClassLoader loader) throws Exception {
		Field pathList = BaseDexClassLoader.class.getDeclaredField("pathList");
		pathList.setAccessible(true);
		return pathList.get(loader);
	}

	private static Object getDexElements(Object pathList) throws Exception {
		Field dexElements = pathList.getClass().getDeclaredField("dexElements");
		dexElements.setAccessible(true);
		return dexElements.get(pathList);
	}
}
