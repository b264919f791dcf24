package com.xl.utils;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Robolectric lists every file below the assets root for list(""); Android lists the root's own
 * entries (e.g. "splash"), which StarUtils.isAssetsFileExists looks for. Set in
 * robolectric.properties.
 */
@Implements(AssetManager.class)
public class RootAssetsShadow extends ShadowArscAssetManager14 {

    @Implementation(minSdk = 34)
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        if (names == null || !path.isEmpty()) return names;
        Set<String> top = new LinkedHashSet<>();
        for (String name : names) top.add(name.split("/")[0]);
        return top.toArray(new String[0]);
    }
}
