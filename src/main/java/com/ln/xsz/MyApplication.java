package com.ln.xsz;

import android.app.Application;
import android.util.Log;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class MyApplication extends Application
{
	// copies the asset ad.jar into the files dir, replacing an older copy
	public void ReplaceResDir()
	{
		try {
			InputStream in = getAssets().open("ad.jar");
			OutputStream out = new FileOutputStream(new File(getFilesDir(), "ad.jar"));
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e("--run--", "ReplaceResDir failed: " + e);
		}
	}

	// appends the dex elements of the jar at path to those of the app's class loader
	public void inject(String path)
	{
		ClassLoader app = getClassLoader();
		if (!(app instanceof BaseDexClassLoader)) {
			Log.e("--run--", "inject: no dex class loader");
			return;
		}
		try {
			DexClassLoader jar = new DexClassLoader(path, getDir("dex", MODE_PRIVATE).getAbsolutePath(), null, app);
			Field pathList = field(BaseDexClassLoader.class, "pathList");
			Object appList = pathList.get(app);
			Field dexElements = field(appList.getClass(), "dexElements");
			Object appElements = dexElements.get(appList), jarElements = dexElements.get(pathList.get(jar));
			int n = Array.getLength(appElements), m = Array.getLength(jarElements);
			Object all = Array.newInstance(appElements.getClass().getComponentType(), n + m);
			System.arraycopy(appElements, 0, all, 0, n);
			System.arraycopy(jarElements, 0, all, n, m);
			dexElements.set(appList, all);
		} catch (Exception e) {
			Log.e("--run--", "inject failed: " + e);
		}
	}

	private static Field field(Class<?> c, String name) throws Exception
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
