/*
 * Declares loading a named module, given a version source, returning a LoadResult.
 */
package app.loader;

import android.content.Context;

import result.LoadResult;

public interface ModuleLoader {
  LoadResult loadModule(Context context, String moduleName, VersionSource versionSource);
}
